/*
 * Opens a billing view through an IViewRouter, carrying the product id in a Bundle. The same
 * Router reads the id back out of that Bundle.
 */
package com.selrorex.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.support.mvp.IView;
import com.android.support.mvp.IViewRouter;

public interface IBillingView extends IView {
    abstract class Router {

        static final String KEY_PRODUCT_ID = "productId";

        public static void open(@NonNull IViewRouter router, @NonNull String productId) {
            // Opens IBillingView itself, using a new, empty Bundle.
            open(router, IBillingView.class, new Bundle(), productId);
        }

        @Nullable
        public static String getProductId(@NonNull Bundle data) {
            // Returns null if the Bundle has no product id.
            return data.getString(KEY_PRODUCT_ID);
        }

        /**
         * This package-private overload lets callers choose the view subtype and reuse an existing
         * Bundle. Any productId already in that Bundle is overwritten.
         */
        static void open(@NonNull IViewRouter router, @NonNull Class<? extends IBillingView> viewClass, @NonNull Bundle data, @NonNull String productId) {
            data.putString(KEY_PRODUCT_ID,  productId);
            router.openView(viewClass, data);
        }
    }
}
