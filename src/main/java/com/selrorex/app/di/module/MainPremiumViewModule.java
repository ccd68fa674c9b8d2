/*
 * Dagger module for the premium main screen. It holds the view router given at construction and
 * uses it to build a @PerView MainPremiumPresenter from the VPN state presenter and six use cases;
 * unlike the free module, it takes no ads use case.
 */
package com.selrorex.app.di.module;

import android.support.annotation.NonNull;

import com.android.support.mvp.IViewRouter;
import com.selrorex.app.di.PerView;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.presenter.IMainPremiumPresenter;
import com.selrorex.presenter.IVpnStatePresenter;
import com.selrorex.presenter.MainPremiumPresenter;

import dagger.Provides;

@dagger.Module
public final class MainPremiumViewModule {
    private final IViewRouter viewRouter;

    public MainPremiumViewModule(@NonNull IViewRouter viewRouter) {
        this.viewRouter = viewRouter;
    }

    @Provides
    @PerView
    IMainPremiumPresenter provideMainPremiumPresenter(IVpnStatePresenter vpnStatePresenter, IAnalyticsUseCase analyticsUseCase, IEventsUseCase eventsUseCase, IApplicationUseCase applicationUseCase, IConfigUseCase<IConfig> configUseCase, IUserUseCase userUseCase, IVpnClientUseCase clientUseCase) {
        return new MainPremiumPresenter<>(viewRouter, vpnStatePresenter, analyticsUseCase, eventsUseCase, applicationUseCase, configUseCase, userUseCase, clientUseCase);
    }
}
