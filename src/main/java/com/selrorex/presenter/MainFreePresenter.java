/*
 * Drives the main screen for free users. On top of the shared main-screen actions it shows a
 * banner ad, a remove-timer entry whose visibility and target screen follow the config's
 * remove-timer flow, and an optional disconnect alert. While active it follows config updates,
 * which refresh the stored flow and the banner on every view, and it follows events, where a
 * billing-not-supported event reopens the remove-timer routing. A view that unsubscribes is handed
 * a null banner.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.lib_vpn.VpnState;
import com.selrorex.arch.ViewRouter;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.billing.BillingUseCase;
import com.selrorex.model.client.RemoveTimerFlow;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.Event;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.injection.Injection;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.view.DisconnectView;
import com.selrorex.view.MainFreeView;
import com.selrorex.view.PremiumView;
import com.selrorex.view.RemoveTimerPremiumView;
import com.selrorex.view.RemoveTimerPurchaseView;
import com.selrorex.view.RemoveTimerReferrerView;

public final class MainFreePresenter
        extends MainTypePresenter<MainFreeView>
        implements
        ConfigUseCase.Subscriber,
        EventUseCase.Observer {

    private static final String SCREEN_NAME = "VpnFreeView";
    private final IAdsUseCase adsUseCase;
    /**
     * Null until the first onConfig. Because null isn't DISABLED, the remove-timer entry is shown
     * before any config arrives, and openRemoveTimerView then matches no branch.
     */
    private RemoveTimerFlow removeTimerFlow;
    private final InjectionModel injectionModel;
    private final BillingUseCase billingUseCase;

    public MainFreePresenter(
            @NonNull final ViewRouter viewRouter,
            @NonNull final IAdsUseCase adsUseCase,
            @NonNull final IAnalyticsUseCase analyticsUseCase,
            @NonNull final EventUseCase eventUseCase,
            @NonNull final ConfigUseCase configUseCase,
            @NonNull final UserUseCase userUseCase,
            @NonNull final VpnClientUseCase clientUseCase,
            @NonNull final InjectionModel injectionModel,
            @NonNull final BillingUseCase billingUseCase) {
        super(viewRouter, analyticsUseCase, eventUseCase, configUseCase, userUseCase, clientUseCase);
        this.adsUseCase = adsUseCase;
        this.injectionModel = injectionModel;
        this.billingUseCase = billingUseCase;
    }

    /**
     * The entry is visible for every flow except DISABLED, including a null flow.
     */
    private void onShowRemoveTimer(MainFreeView view) {
        view.showRemoveTimer(RemoveTimerFlow.DISABLED != removeTimerFlow);
    }

    @Override
    public void disconnect() {
        // The alert view opens only when the client is connected and the alert is enabled. When
        // the client is not connected, an enabled alert is skipped and the disconnect runs
        // directly.
        if (VpnState.isConnected(clientUseCase.getState())
                && configUseCase.getConfig().getPreferencesConfig().getDisconnectAlertConfig().isEnable()) {
            viewRouter.onShowView(DisconnectView.class);
        } else {
            // The disconnect pre-action runs before the disconnect request itself; its post
            // action follows once the pre action has finished.
            injectionModel.onPreAction("disconnect", new Injection.Callback() {
                @Override
                public void onFinish(@NonNull String name, @NonNull Injection.Result result) {
                    injectionModel.onPostAction(name);
                }
            });
            super.disconnect();
        }
    }

    @Override
    protected void onActive() {
        super.onActive();
        analyticsUseCase.screen(SCREEN_NAME);
        configUseCase.subscribe(this);
        eventUseCase.subscribe(this);
    }

    @Override
    public void onConfig(@NonNull Config config) {
        // The flow is stored before notifying, so each view's remove-timer visibility uses the new
        // value.
        removeTimerFlow = config.getSessionTimerConfig().getRemoveTimerFlow();
        notify(new Notifier<MainFreeView>() {
            @Override
            public void accept(MainFreeView view) {
                onShowRemoveTimer(view);
                // The banner is requested again on every config update.
                view.showBanner(adsUseCase.getBannerAdView());
            }
        });
    }

    @Override
    public void onEvent(@NonNull Event event) {
        // In the PURCHASE or PREMIUM flows, openRemoveTimerView checks billing support and falls
        // back to the referrer screen when it is missing.
        if (Event.remove_timer_billing_not_supported.equals(event)) {
            openRemoveTimerView();
        }

    }

    @Override
    protected void onInactive() {
        super.onInactive();
        // Passing null clears the screen name set in onActive.
        analyticsUseCase.screen(null);
        configUseCase.unsubscribe(this);
        eventUseCase.unsubscribe(this);
    }

    @Override
    protected void onSubscribe(MainFreeView view) {
        super.onSubscribe(view);
        onShowRemoveTimer(view);
        view.showBanner(adsUseCase.getBannerAdView());
    }

    @Override
    protected void onUnsubscribe(MainFreeView view) {
        super.onUnsubscribe(view);
        // A null banner makes the departing view drop the ad view.
        view.showBanner(null);
    }

    /**
     * REFERRER goes to the referrer screen. PURCHASE and PREMIUM open their purchase screens with
     * the matching product id from the billing config when billing is supported, and otherwise
     * fall back to the referrer screen. DISABLED and null open nothing.
     */
    public void openRemoveTimerView() {
        if (RemoveTimerFlow.REFERRER == removeTimerFlow) {
            viewRouter.onShowView(RemoveTimerReferrerView.class);
        } else if (RemoveTimerFlow.PURCHASE == removeTimerFlow) {
            if (billingUseCase.isSupported()) {
                viewRouter.onShowView(RemoveTimerPurchaseView.class, configUseCase.getConfig().getBillingConfig().getActiveRemoveTimerId());
            } else {
                viewRouter.onShowView(RemoveTimerReferrerView.class);
            }
        } else if (RemoveTimerFlow.PREMIUM == removeTimerFlow) {
            if (billingUseCase.isSupported()) {
                viewRouter.onShowView(RemoveTimerPremiumView.class, configUseCase.getConfig().getBillingConfig().getActivePremiumRemoveTimerId());
            } else {
                viewRouter.onShowView(RemoveTimerReferrerView.class);
            }

        }
    }

    /**
     * The variant is put into the click event's format pattern before the premium screen is
     * opened.
     */
    public void premiumAccount(@Nullable String variant) {
        analyticsUseCase.event(com.selrorex.model.analytics.Event.CATEGORY_PREMIUM,
                com.selrorex.model.analytics.Event.format("premium%s_click", variant));
        viewRouter.onShowView(PremiumView.class);
    }

    /**
     * Logs the click with its variant, then routes by the current remove-timer flow.
     */
    public void removeTimer(@Nullable String variant) {
        analyticsUseCase.event(com.selrorex.model.analytics.Event.CATEGORY_REMOVE_TIMER,
                com.selrorex.model.analytics.Event.format("remove_timer%s_click", variant));
        openRemoveTimerView();
    }
}
