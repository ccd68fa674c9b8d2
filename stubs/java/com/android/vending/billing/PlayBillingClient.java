/*
 * Stand-in for the Google Play billing service (the Play Store's in-app billing): a plain client
 * that the app's BillingUseCase talks to. No store is reached: it always answers "billing
 * unavailable", sells nothing and owns no purchases, so nothing is ever paid.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

public final class PlayBillingClient {
    public static final String TYPE_INAPP = "inapp";
    public static final String TYPE_SUBS = "subs";

    public static final int RESULT_OK = 0;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;

    public static final int PURCHASE_STATE_PURCHASED = 0;

    private final Listener listener;

    public PlayBillingClient(@NonNull Context context, @NonNull Listener listener) {
        this.listener = listener;
    }

    /**
     * The answer arrives later through onBillingSetupFinished on the main thread.
     */
    public void startConnection() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(RESULT_BILLING_UNAVAILABLE);
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public int isBillingSupported(@NonNull String type) {
        return RESULT_BILLING_UNAVAILABLE;
    }

    @Nullable
    public List<SkuDetails> querySkuDetails(@NonNull String type, @NonNull List<String> productIds) {
        return null;
    }

    @Nullable
    public List<PurchaseData> queryPurchases(@NonNull String type) {
        return null;
    }

    public int launchBillingFlow(@NonNull Activity activity, @NonNull String productId, @NonNull String type,
                                 @Nullable String developerPayload) {
        return RESULT_BILLING_UNAVAILABLE;
    }

    public interface Listener {
        void onBillingSetupFinished(int responseCode);

        void onPurchasesUpdated(int responseCode, @Nullable List<PurchaseData> purchases);
    }

    public static final class SkuDetails {
        private final String productId;
        private final long priceAmountMicros;
        private final String priceCurrencyCode;

        public SkuDetails(String productId, long priceAmountMicros, String priceCurrencyCode) {
            this.productId = productId;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public String getProductId() {
            return productId;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }

    public static final class PurchaseData {
        private final String productId;
        private final String developerPayload;
        private final String purchaseToken;
        private final int purchaseState;

        public PurchaseData(String productId, String developerPayload, String purchaseToken, int purchaseState) {
            this.productId = productId;
            this.developerPayload = developerPayload;
            this.purchaseToken = purchaseToken;
            this.purchaseState = purchaseState;
        }

        public String getProductId() {
            return productId;
        }

        public String getDeveloperPayload() {
            return developerPayload;
        }

        public String getPurchaseToken() {
            return purchaseToken;
        }

        public int getPurchaseState() {
            return purchaseState;
        }
    }
}
