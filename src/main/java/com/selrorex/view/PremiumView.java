/*
 * Receives a loading signal and a product list, which may be null.
 */
package com.selrorex.view;

import android.support.annotation.Nullable;

import com.selrorex.model.billing.Product;

public interface PremiumView {

    void onShowLoading();

    void onShowProducts(@Nullable Product[] products);
}
