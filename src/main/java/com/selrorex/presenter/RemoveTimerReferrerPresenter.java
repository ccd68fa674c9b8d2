/*
 * Backs the referral screen for removing the session timer. onActive asks the user use case for
 * the user's timer, with this presenter as the callback. On success the timer is cached and pushed
 * to the views, which show the referrer while the timer is enabled and close otherwise; on error
 * every view closes. Views that subscribe before a result arrives see loading, and onInactive
 * drops the cache.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.selrorex.arch.AtomicObservable;
import com.selrorex.arch.ViewRouter;
import com.selrorex.model.ResponseCallback;
import com.selrorex.model.analytics.Event;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.user.UserTimer;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.view.RemoveTimerReferrerView;
import com.selrorex.view.ShareView;

public final class RemoveTimerReferrerPresenter
        extends AtomicObservable<RemoveTimerReferrerView>
        implements ResponseCallback<UserTimer> {

    private final ViewRouter viewRouter;
    private final IAnalyticsUseCase analyticsUseCase;
    private final UserUseCase userUseCase;
    /**
     * Null until onSuccess and reset in onInactive, so each activation shows loading until a new
     * result arrives.
     */
    private UserTimer timer;

    public RemoveTimerReferrerPresenter(
            @NonNull final ViewRouter viewRouter,
            @NonNull final IAnalyticsUseCase analyticsUseCase,
            @NonNull final UserUseCase userUseCase) {
        this.viewRouter = viewRouter;
        this.analyticsUseCase = analyticsUseCase;
        this.userUseCase = userUseCase;
    }

    /**
     * Called once per view, so an analytics event is logged for each view rendered; two subscribed
     * views give two events.
     */
    private void onTimer(@NonNull RemoveTimerReferrerView view, @NonNull UserTimer timer) {
        if (timer.isEnabled()) {
            analyticsUseCase.event(Event.CATEGORY_REMOVE_TIMER, "remove_timer_referrer_show");
            view.onShowReferrer(timer.getReferrer());
        } else {
            analyticsUseCase.event(Event.CATEGORY_REMOVE_TIMER, "remove_timer_referrer_timer_removed");
            view.close();
        }
    }

    @Override
    protected void onActive() {
        super.onActive();
        userUseCase.timer(this);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // Every view is closed and the timer stays null.
        e.printStackTrace();
        notify(new Notifier<RemoveTimerReferrerView>() {
            @Override
            public void accept(RemoveTimerReferrerView view) {
                view.close();
            }
        });
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        timer = null;
    }

    @Override
    protected void onSubscribe(RemoveTimerReferrerView view) {
        super.onSubscribe(view);
        if (timer != null) {
            onTimer(view, timer);
        } else {
            view.onShowLoading();
        }

    }

    @Override
    public void onSuccess(@NonNull final UserTimer timer) {
        this.timer = timer;
        notify(new Notifier<RemoveTimerReferrerView>() {
            @Override
            public void accept(RemoveTimerReferrerView view) {
                // Reads the field, which was just set to the same timer.
                onTimer(view, RemoveTimerReferrerPresenter.this.timer);
            }
        });

    }

    public void share() {
        // Logs the share click before opening the share view.
        analyticsUseCase.event(Event.CATEGORY_REMOVE_TIMER, "remove_timer_referrer_share");
        viewRouter.onShowView(ShareView.class);
    }
}
