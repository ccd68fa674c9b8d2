/*
 * Main screen presenter for premium users: it adds only analytics screen tracking to the actions
 * it inherits.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.selrorex.arch.ViewRouter;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.view.MainPremiumView;

public final class MainPremiumPresenter
        extends MainTypePresenter<MainPremiumView> {

    /**
     * Sent as the analytics screen name while the presenter is active.
     */
    private static final String SCREEN_NAME = "VpnPremiumView";

    public MainPremiumPresenter(
            @NonNull final ViewRouter viewRouter,
            @NonNull final IAnalyticsUseCase analyticsUseCase,
            @NonNull final EventUseCase eventUseCase,
            @NonNull final ConfigUseCase configUseCase,
            @NonNull final UserUseCase userUseCase,
            @NonNull final VpnClientUseCase clientUseCase) {
        super(viewRouter, analyticsUseCase, eventUseCase, configUseCase, userUseCase, clientUseCase);
    }

    @Override
    protected void onActive() {
        // The base lifecycle runs first, then the screen name is reported.
        super.onActive();
        analyticsUseCase.screen(SCREEN_NAME);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        // The screen name is cleared once no view is left, as the free and trial presenters do.
        analyticsUseCase.screen(null);
    }

}
