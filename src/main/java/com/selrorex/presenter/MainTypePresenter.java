/*
 * Base for the free, premium and trial main-screen presenters. It holds the use cases that the
 * subclasses read in their own lifecycle hooks and provides the actions shared by every tier.
 * Connect and disconnect go straight to the VPN client, while the encourage, share and
 * what-is-my-IP actions each record a click event and then route to their view. MainFreePresenter
 * overrides disconnect and calls this version when no alert is needed.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.selrorex.arch.AtomicObservable;
import com.selrorex.arch.ViewRouter;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.Event;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.view.MainTypeView;
import com.selrorex.view.RateView;
import com.selrorex.view.ShareView;
import com.selrorex.view.WhatIsMyIpView;

public abstract class MainTypePresenter<V extends MainTypeView> extends AtomicObservable<V> {

    /**
     * Protected so that subclasses use the same instances in their lifecycle hooks and routing.
     */
    protected final ViewRouter viewRouter;
    protected final IAnalyticsUseCase analyticsUseCase;
    protected final EventUseCase eventUseCase;
    protected final ConfigUseCase configUseCase;
    protected final UserUseCase userUseCase;
    protected final VpnClientUseCase clientUseCase;

    public MainTypePresenter(
            @NonNull final ViewRouter viewRouter,
            @NonNull final IAnalyticsUseCase analyticsUseCase,
            @NonNull final EventUseCase eventUseCase,
            @NonNull final ConfigUseCase configUseCase,
            @NonNull final UserUseCase userUseCase,
            @NonNull final VpnClientUseCase clientUseCase) {
        this.viewRouter = viewRouter;
        this.analyticsUseCase = analyticsUseCase;
        this.eventUseCase = eventUseCase;
        this.configUseCase = configUseCase;
        this.userUseCase = userUseCase;
        this.clientUseCase = clientUseCase;
    }

    public void connect() {
        clientUseCase.connect(true);
    }

    /**
     * MainFreePresenter reaches this only when it doesn't show the disconnect alert.
     */
    public void disconnect() {
        clientUseCase.disconnect(true);
    }

    public void encourageUs() {
        // Each action here records its click event before routing to its view.
        eventUseCase.event(Event.ENCOURAGE_US_CLICKED);
        viewRouter.onShowView(RateView.class);
    }

    public void share() {
        eventUseCase.event(Event.SHARE_CLICKED);
        viewRouter.onShowView(ShareView.class);
    }

    public void whatIsMyIp() {
        eventUseCase.event(Event.WHAT_IS_MY_IP_CLICKED);
        viewRouter.onShowView(WhatIsMyIpView.class);
    }

}
