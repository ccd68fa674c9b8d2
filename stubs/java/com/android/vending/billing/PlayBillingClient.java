/*
 * Stand-in for the Google Play billing service (the Play Store's in-app billing): a plain client
 * that the app's BillingUseCase talks to. No store is reached. As shipped it answers "billing
 * unavailable" and owns no purchases; only test code switches it to a working, paying store with
 * setTestState and gives it products with addTestProduct.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PlayBillingClient {
    public static final String TYPE_INAPP = "inapp";
    public static final String TYPE_SUBS = "subs";

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;
    public static final int RESULT_DEVELOPER_ERROR = 5;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;

    public static final int PURCHASE_STATE_PURCHASED = 0;
    public static final int PURCHASE_STATE_CANCELED = 1;

    // The store itself, shared by every client like the one Play Store app on a device.
    private static final Object LOCK = new Object();
    private static boolean supported;
    private static boolean paid;
    private static final Map<String, SkuDetails> PRODUCTS = new LinkedHashMap<>();
    private static final List<PurchaseData> OWNED = new ArrayList<>();

    private static final List<WeakReference<PlayBillingClient>> CLIENTS = new ArrayList<>();

    /**
     * For test code only. supported: the store answers and knows the test products; paid: a
     * purchase flow ends paid instead of cancelled by the user. Forgets the owned purchases. Every
     * client made so far loses its connection (onBillingServiceDisconnected on the main thread),
     * as when the Play Store app changes under a running app.
     */
    public static void setTestState(boolean supported, boolean paid) {
        final List<PlayBillingClient> clients = new ArrayList<>();
        synchronized (LOCK) {
            PlayBillingClient.supported = supported;
            PlayBillingClient.paid = paid;
            OWNED.clear();
            for (Iterator<WeakReference<PlayBillingClient>> it = CLIENTS.iterator(); it.hasNext(); ) {
                PlayBillingClient client = it.next().get();
                if (client == null) {
                    it.remove();
                } else {
                    clients.add(client);
                }
            }
        }
        for (final PlayBillingClient client : clients) {
            client.ready = false;
            client.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    client.listener.onBillingServiceDisconnected();
                }
            });
        }
    }

    /**
     * For test code only: a product the store offers, type TYPE_SUBS or TYPE_INAPP.
     */
    public static void addTestProduct(@NonNull String productId, @NonNull String type, long priceMicros, @NonNull String currencyCode) {
        synchronized (LOCK) {
            PRODUCTS.put(productId, new SkuDetails(productId, type, priceMicros, currencyCode));
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private volatile boolean ready;

    public PlayBillingClient(@NonNull Context context, @NonNull Listener listener) {
        this.listener = listener;
        synchronized (LOCK) {
            CLIENTS.add(new WeakReference<>(this));
        }
    }

    /**
     * Connects to the store; the result arrives later through onBillingSetupFinished on the main
     * thread.
     */
    public void startConnection() {
        final int code;
        synchronized (LOCK) {
            code = supported ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = RESULT_OK == code;
                listener.onBillingSetupFinished(code);
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public int isBillingSupported(@NonNull String type) {
        synchronized (LOCK) {
            if (!ready || !supported) {
                return RESULT_BILLING_UNAVAILABLE;
            }
            return TYPE_SUBS.equals(type) || TYPE_INAPP.equals(type) ? RESULT_OK : RESULT_DEVELOPER_ERROR;
        }
    }

    /**
     * Blocking, like the service call it stands for: the known products among the ids, or null
     * when billing is unavailable.
     */
    @Nullable
    public List<SkuDetails> querySkuDetails(@NonNull String type, @NonNull List<String> productIds) {
        synchronized (LOCK) {
            if (RESULT_OK != isBillingSupported(type)) {
                return null;
            }
            List<SkuDetails> result = new ArrayList<>();
            for (String id : productIds) {
                SkuDetails details = PRODUCTS.get(id);
                if (details != null && details.getType().equals(type)) {
                    result.add(details);
                }
            }
            return result;
        }
    }

    /**
     * The purchases owned of one type, or null when billing is unavailable.
     */
    @Nullable
    public List<PurchaseData> queryPurchases(@NonNull String type) {
        synchronized (LOCK) {
            if (RESULT_OK != isBillingSupported(type)) {
                return null;
            }
            List<PurchaseData> result = new ArrayList<>();
            for (PurchaseData purchase : OWNED) {
                if (purchase.getType().equals(type)) {
                    result.add(purchase);
                }
            }
            return result;
        }
    }

    /**
     * Starts the purchase flow. RESULT_OK means it started; the outcome then arrives through
     * onPurchasesUpdated on the main thread: paid, or cancelled by the user.
     */
    public int launchBillingFlow(@NonNull Activity activity, @NonNull String productId, @NonNull String type,
                                 @Nullable String developerPayload) {
        final int code;
        final PurchaseData purchase;
        synchronized (LOCK) {
            if (RESULT_OK != isBillingSupported(type)) {
                return RESULT_BILLING_UNAVAILABLE;
            }
            SkuDetails details = PRODUCTS.get(productId);
            if (details == null || !details.getType().equals(type)) {
                return RESULT_ITEM_UNAVAILABLE;
            }
            for (PurchaseData owned : OWNED) {
                if (owned.getProductId().equals(productId)) {
                    return RESULT_ITEM_ALREADY_OWNED;
                }
            }
            if (paid) {
                purchase = new PurchaseData(productId, type, developerPayload, UUID.randomUUID().toString(),
                        PURCHASE_STATE_PURCHASED, System.currentTimeMillis());
                OWNED.add(purchase);
                code = RESULT_OK;
            } else {
                purchase = null;
                code = RESULT_USER_CANCELED;
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(code, purchase != null ? Collections.singletonList(purchase) : null);
            }
        });
        return RESULT_OK;
    }

    public interface Listener {
        void onBillingSetupFinished(int responseCode);

        void onBillingServiceDisconnected();

        void onPurchasesUpdated(int responseCode, @Nullable List<PurchaseData> purchases);
    }

    public static final class SkuDetails {
        private final String productId;
        private final String type;
        private final long priceAmountMicros;
        private final String priceCurrencyCode;

        SkuDetails(String productId, String type, long priceAmountMicros, String priceCurrencyCode) {
            this.productId = productId;
            this.type = type;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public String getProductId() {
            return productId;
        }

        public String getType() {
            return type;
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
        private final String type;
        private final String developerPayload;
        private final String purchaseToken;
        private final int purchaseState;
        private final long purchaseTime;

        PurchaseData(String productId, String type, String developerPayload, String purchaseToken, int purchaseState, long purchaseTime) {
            this.productId = productId;
            this.type = type;
            this.developerPayload = developerPayload;
            this.purchaseToken = purchaseToken;
            this.purchaseState = purchaseState;
            this.purchaseTime = purchaseTime;
        }

        public String getProductId() {
            return productId;
        }

        public String getType() {
            return type;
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

        public long getPurchaseTime() {
            return purchaseTime;
        }
    }
}
