/*
 * Dagger module for the free main screen. It holds the view router passed in by its creator and
 * uses it, together with injected use cases and the VPN state presenter, to build a
 * MainFreePresenter scoped with @PerView.
 */
package com.selrorex.app.di.module;

import android.support.annotation.NonNull;

import com.android.support.mvp.IViewRouter;
import com.selrorex.app.di.PerView;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.presenter.IMainFreePresenter;
import com.selrorex.presenter.IVpnStatePresenter;
import com.selrorex.presenter.MainFreePresenter;

import dagger.Provides;

@dagger.Module
public final class MainFreeViewModule {
    private final IViewRouter viewRouter;

    public MainFreeViewModule(@NonNull IViewRouter viewRouter) {
        this.viewRouter = viewRouter;
    }

    /**
     * The router goes first, ahead of the eight injected dependencies, which are passed on in the
     * order they are declared here.
     */
    @Provides
    @PerView
    IMainFreePresenter provideMainFreePresenter(IVpnStatePresenter vpnStatePresenter, IAdsUseCase adsUseCase, IAnalyticsUseCase analyticsUseCase, IEventsUseCase eventsUseCase, IApplicationUseCase applicationUseCase, IConfigUseCase<IConfig> configUseCase, IUserUseCase userUseCase, IVpnClientUseCase clientUseCase) {
        return new MainFreePresenter<>(viewRouter, vpnStatePresenter, adsUseCase, analyticsUseCase, eventsUseCase, applicationUseCase, configUseCase, userUseCase, clientUseCase);
    }
}
