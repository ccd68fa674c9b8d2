package com.selrorex.model.billing;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.android.vending.billing.PlayBillingClient;
import com.selrorex.model.SubscribableUseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to Google Play billing: whether it is supported, the subscription prices, the purchase
 * flow and the purchases owned. Subscribers hear on the main thread when support becomes known
 * (and on subscribe), and when purchases arrive: the owned ones once connected, then each new one.
 */
public final class BillingUseCase extends SubscribableUseCase<BillingUseCase.Subscriber>
        implements PlayBillingClient.Listener {
    private final PlayBillingClient client;
    /**
     * Attached to every purchase as the developer payload, so the server can tie it to this
     * device.
     */
    private final String deviceId;

    public BillingUseCase(@NonNull Context context, @NonNull String deviceId) {
        this.deviceId = deviceId;
        this.client = new PlayBillingClient(context.getApplicationContext(), this);
        // Support stays unknown (false) until the connection answers.
        client.startConnection();
    }

    @Override
    public void accept(Subscriber subscriber) {
        subscriber.onBillingSupported(isSupported());
    }

    /**
     * True once connected to a store that sells subscriptions.
     */
    public boolean isSupported() {
        return client.isReady()
                && PlayBillingClient.RESULT_OK == client.isBillingSupported(PlayBillingClient.TYPE_SUBS);
    }

    /**
     * The subscriptions among the ids, in the order of the ids; unknown or empty ids are left out.
     * Null when billing is unsupported or the store knows none of them. Blocks, so it is called off
     * the main thread.
     */
    @Nullable
    @WorkerThread
    public Product[] getSubscriptionDetails(String... productIds) {
        if (!isSupported() || productIds == null) {
            return null;
        }
        List<String> ids = new ArrayList<>();
        for (String id : productIds) {
            if (!TextUtils.isEmpty(id)) {
                ids.add(id);
            }
        }
        if (ids.isEmpty()) {
            return null;
        }
        List<PlayBillingClient.SkuDetails> details = client.querySkuDetails(PlayBillingClient.TYPE_SUBS, ids);
        if (details == null) {
            return null;
        }
        List<Product> products = new ArrayList<>();
        // The store may answer in any order; the callers rely on the order of the ids.
        for (String id : ids) {
            for (PlayBillingClient.SkuDetails item : details) {
                if (id.equals(item.getProductId())) {
                    products.add(new Product(item.getProductId(), item.getPriceAmountMicros(), item.getPriceCurrencyCode()));
                    break;
                }
            }
        }
        return products.isEmpty() ? null : products.toArray(new Product[0]);
    }

    /**
     * Starts the store's purchase flow for a subscription or a one-time product. Returns false
     * when it cannot start (billing unsupported, unknown product); the outcome of a started flow
     * reaches the subscribers through onBillingPurchase when paid. A product already owned is
     * reported again at once.
     */
    public boolean purchase(@NonNull Activity activity, @NonNull String productId, boolean subscription) {
        if (TextUtils.isEmpty(productId) || !isSupported()) {
            return false;
        }
        final String type = subscription ? PlayBillingClient.TYPE_SUBS : PlayBillingClient.TYPE_INAPP;
        final int code = client.launchBillingFlow(activity, productId, type, deviceId);
        if (PlayBillingClient.RESULT_OK == code) {
            return true;
        }
        if (PlayBillingClient.RESULT_ITEM_ALREADY_OWNED == code) {
            List<PlayBillingClient.PurchaseData> owned = new ArrayList<>();
            List<PlayBillingClient.PurchaseData> all = client.queryPurchases(type);
            if (all != null) {
                for (PlayBillingClient.PurchaseData item : all) {
                    if (productId.equals(item.getProductId())) {
                        owned.add(item);
                    }
                }
            }
            onPurchases(owned);
            return true;
        }
        return false;
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        final boolean supported = isSupported();
        notify(new Notifier<Subscriber>() {
            @Override
            public void accept(Subscriber subscriber) {
                subscriber.onBillingSupported(supported);
            }
        });
        if (supported) {
            // Restores what this account already owns, e.g. after a reinstall.
            List<PlayBillingClient.PurchaseData> owned = new ArrayList<>();
            addAll(owned, client.queryPurchases(PlayBillingClient.TYPE_SUBS));
            addAll(owned, client.queryPurchases(PlayBillingClient.TYPE_INAPP));
            onPurchases(owned);
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<PlayBillingClient.PurchaseData> purchases) {
        // A cancelled flow or a store error changes nothing.
        if (PlayBillingClient.RESULT_OK == responseCode && purchases != null) {
            onPurchases(purchases);
        }
    }

    private static void addAll(@NonNull List<PlayBillingClient.PurchaseData> target,
                               @Nullable List<PlayBillingClient.PurchaseData> source) {
        if (source != null) {
            target.addAll(source);
        }
    }

    private void onPurchases(@NonNull List<PlayBillingClient.PurchaseData> source) {
        if (source.isEmpty()) {
            return;
        }
        final Purchase[] purchases = new Purchase[source.size()];
        for (int i = 0; i < purchases.length; i++) {
            PlayBillingClient.PurchaseData item = source.get(i);
            purchases[i] = new Purchase(item.getProductId(), item.getDeveloperPayload(), item.getPurchaseToken(),
                    PlayBillingClient.PURCHASE_STATE_PURCHASED == item.getPurchaseState());
        }
        notify(new Notifier<Subscriber>() {
            @Override
            public void accept(Subscriber subscriber) {
                subscriber.onBillingPurchase(purchases);
            }
        });
    }

    public interface Subscriber {
        void onBillingPurchase(@NonNull Purchase[] purchases);

        void onBillingSupported(boolean supported);
    }
}
