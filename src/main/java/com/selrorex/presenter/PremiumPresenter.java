/*
 * Loads subscription products for the premium screen and routes to the purchase view. onActive
 * starts a background task that asks billing for the details of the monthly and yearly premium ids
 * taken from the billing config. When the task finishes it clears its handle, stores the products
 * and notifies the views. While the handle is non-null, views get the loading state; otherwise
 * they get the products. onInactive cancels a running task.
 */
package com.selrorex.presenter;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.selrorex.arch.AtomicObservable;
import com.selrorex.arch.ViewRouter;
import com.selrorex.model.billing.BillingConfig;
import com.selrorex.model.billing.BillingUseCase;
import com.selrorex.model.billing.Product;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.view.PremiumView;
import com.selrorex.view.SubscriptionView;

public final class PremiumPresenter
        extends AtomicObservable<PremiumView> {

    private final ViewRouter viewRouter;
    private final BillingUseCase billingUseCase;
    private final ConfigUseCase configUseCase;
    /**
     * Non-null while a fetch is running; onPremiumProducts uses this to choose between loading and
     * products.
     */
    private AsyncTask task;
    private Product[] products;

    public PremiumPresenter(
            @NonNull final ViewRouter viewRouter,
            @NonNull final BillingUseCase billingUseCase,
            @NonNull final ConfigUseCase configUseCase) {
        this.viewRouter = viewRouter;
        this.billingUseCase = billingUseCase;
        this.configUseCase = configUseCase;
    }

    private void onPremiumProducts(PremiumView view) {
        if (task != null) {
            view.onShowLoading();
        } else {
            view.onShowProducts(products);
        }
    }

    @Override
    protected void onActive() {
        super.onActive();
        final BillingConfig billingConfig = configUseCase.getConfig().getBillingConfig();
        // A new task starts on each activation, so the product list is fetched again every time.
        task = new AsyncTask<String, Void, Product[]>() {
            @Override
            protected Product[] doInBackground(String... strings) {
                return billingUseCase.getSubscriptionDetails(strings);
            }

            @Override
            protected void onPostExecute(Product[] result) {
                super.onPostExecute(result);
                // Cleared before notifying so that onPremiumProducts shows the products rather
                // than the loading state.
                task = null;
                products = result;
                // Qualified because the anonymous AsyncTask inherits Object.notify(), which would
                // otherwise shadow the presenter's notify.
                PremiumPresenter.this.notify(new Notifier<PremiumView>() {
                    @Override
                    public void accept(PremiumView view) {
                        onPremiumProducts(view);
                    }
                });
            }
        }.execute(
                billingConfig.getActivePremiumMonthlyId(),
                billingConfig.getActivePremiumYearlyId()
        );
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        if (task != null) {
            // Passing true allows the running background thread to be interrupted.
            task.cancel(true);
        }
    }

    @Override
    protected void onSubscribe(PremiumView view) {
        super.onSubscribe(view);
        onPremiumProducts(view);
    }

    public void subscription(@NonNull Product product) {
        // Only the product id is passed on to the subscription view.
        viewRouter.onShowView(SubscriptionView.class, product.getId());
    }
}
