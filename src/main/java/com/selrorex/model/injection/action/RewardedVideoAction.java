package com.selrorex.model.injection.action;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.arch.Subscription;
import com.selrorex.model.ads.AdProvider;
import com.selrorex.model.ads.rewarded_video.RewardedVideoModel;
import com.selrorex.model.ads.rewarded_video.RewardedVideoState;
import com.selrorex.model.ads.rewarded_video.RewardedVideoView;
import com.selrorex.utils.Objects;

/**
 * Shows a rewarded video from a provider picked on activation and after every close or error; a
 * close reports SUCCESS only when the reward was granted.
 */
public final class RewardedVideoAction implements Action {
    private final RewardedVideoModel model;
    private final boolean preload;
    private final boolean showForce;
    private final boolean showOnlyLoaded;
    private final long delayMillis;
    private final long timeoutMillis;
    private final AdProvider[] providers;
    private RewardedVideoView rewardedVideoView;
    private AdProvider provider;
    private Subscription statusSubscription;

    public RewardedVideoAction(@NonNull RewardedVideoModel model, boolean preload, boolean showForce, boolean showOnlyLoaded, long delayMillis, long timeoutMillis, @Nullable AdProvider[] providers) {
        this.model = model;
        this.preload = preload;
        this.showForce = showForce;
        this.showOnlyLoaded = showOnlyLoaded;
        this.delayMillis = delayMillis;
        this.timeoutMillis = timeoutMillis;
        this.providers = providers;
    }

    @Override
    public void onActive() {
        // Picks a provider and, if preload is set, starts loading before the first onAction.
        switchProvider();
    }

    @Override
    public void onInactive() {
        // a view that is currently showing is kept alive
        if (rewardedVideoView != null
                && RewardedVideoState.SHOW != rewardedVideoView.getState()) {

            rewardedVideoView.destroy();
            rewardedVideoView = null;
        }
    }

    /**
     * Replaces the view only when the chosen provider differs; with the same provider the existing
     * view is reused and reloaded if preload is set.
     */
    private void switchProvider() {
        AdProvider nextProvider = AdProvider.chooseAdProvider(providers);

        if (!Objects.equals(provider, nextProvider)) {
            if (rewardedVideoView != null) {
                rewardedVideoView.destroy();
                rewardedVideoView = null;
            }
        }

        provider = nextProvider;

        if (rewardedVideoView == null && provider != null) {
            // A null provider leaves the view null, so the next onAction reports ERROR and retries
            // selection.
            rewardedVideoView = model.get(provider);
        }

        if (preload) {
            if (rewardedVideoView != null) {
                rewardedVideoView.load();
            }
        }
    }

    @Override
    public void onAction(@Nullable Callback callback) {
        boolean doStatusError = true;

        if (this.rewardedVideoView != null) {
            if (model.show(rewardedVideoView, showForce, showOnlyLoaded, delayMillis, timeoutMillis) != null) {
                // Only the latest callback gets events; the previous subscription is dropped
                // first.
                if (this.statusSubscription != null) {
                    this.statusSubscription.unsubscribe();
                }
                statusSubscription = rewardedVideoView.subscribe(new StatusListener(callback));
                // The state after show decides the first status; any other state falls through to
                // ERROR.
                switch (rewardedVideoView.getState()) {
                    case LOADING:
                    case LOADED:
                        if (callback != null) {
                            callback.onStatus(Status.PREPARE);
                        }
                        doStatusError = false;
                        break;
                    case SHOW:
                        if (callback != null) {
                            callback.onStatus(Status.START);
                        }
                        doStatusError = false;
                        break;
                    default:
                        break;
                }
            }
        } else {
            // No view yet, so another provider selection is tried and this call still reports
            // ERROR.
            switchProvider();
        }
        if (doStatusError) {
            if (callback != null) {
                callback.onStatus(Status.ERROR);
            }
        }
    }

    @Override
    public void cancel() {
        if (rewardedVideoView != null) {
            rewardedVideoView.cancel();
        }
    }

    private final class StatusListener implements RewardedVideoView.Listener {
        private final Callback callback;

        private StatusListener(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onRewardedVideoViewLoaded(@NonNull RewardedVideoView rewardedVideoView) {

        }

        @Override
        public void onRewardedVideoViewOpened(@NonNull RewardedVideoView rewardedVideoView) {
            if (callback != null) {
                callback.onStatus(Status.START);
            }
        }

        @Override
        public void onRewardedVideoViewClosed(@NonNull RewardedVideoView rewardedVideoView) {
            // Unsubscribes before switchProvider, which may destroy this view.
            rewardedVideoView.unsubscribe(this);
            if (callback != null) {
                // Closing without the reward counts as CANCEL rather than SUCCESS.
                if (rewardedVideoView.isRewarded()) {
                    callback.onStatus(Status.SUCCESS);
                } else {
                    callback.onStatus(Status.CANCEL);
                }
            }
            switchProvider();
        }

        @Override
        public void onRewardedVideoViewError(@NonNull RewardedVideoView rewardedVideoView) {
            rewardedVideoView.unsubscribe(this);
            if (callback != null) {
                callback.onStatus(Status.ERROR);
            }
            switchProvider();
        }
    }
}
