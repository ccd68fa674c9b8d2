/*
 * Main screen presenter for trial users: it adds a banner ad and analytics screen tracking to the
 * shared actions. While active it subscribes to config updates and pushes the banner to every view
 * on each update; a newly subscribed view gets the banner at once, and a departing one is handed
 * null.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.selrorex.arch.ViewRouter;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.view.MainTrialView;

public final class MainTrialPresenter
        extends MainTypePresenter<MainTrialView>
        implements ConfigUseCase.Subscriber {

    private static final String SCREEN_NAME = "VpnTrialView";
    private final IAdsUseCase adsUseCase;

    public MainTrialPresenter(
            @NonNull final ViewRouter viewRouter,
            @NonNull final IAdsUseCase adsUseCase,
            @NonNull final IAnalyticsUseCase analyticsUseCase,
            @NonNull final EventUseCase eventUseCase,
            @NonNull final ConfigUseCase configUseCase,
            @NonNull final UserUseCase userUseCase,
            @NonNull final VpnClientUseCase clientUseCase) {
        super(viewRouter, analyticsUseCase, eventUseCase, configUseCase, userUseCase, clientUseCase);
        this.adsUseCase = adsUseCase;
    }

    @Override
    protected void onActive() {
        super.onActive();
        analyticsUseCase.screen(SCREEN_NAME);
        // Paired with the unsubscribe in onInactive, so config updates reach this presenter only
        // while it is active.
        configUseCase.subscribe(this);
    }

    @Override
    public void onConfig(@NonNull Config config) {
        // The config's contents aren't read; the update serves only as a trigger to fetch the
        // banner ad view again for every view.
        notify(new Notifier<MainTrialView>() {
            @Override
            public void accept(MainTrialView view) {
                view.showBanner(adsUseCase.getBannerAdView());
            }
        });
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        analyticsUseCase.screen(null);
        configUseCase.unsubscribe(this);
    }

    @Override
    protected void onSubscribe(MainTrialView view) {
        super.onSubscribe(view);
        view.showBanner(adsUseCase.getBannerAdView());
    }

    @Override
    protected void onUnsubscribe(MainTrialView view) {
        super.onUnsubscribe(view);
        // Null makes the departing view drop the banner.
        view.showBanner(null);
    }

}
