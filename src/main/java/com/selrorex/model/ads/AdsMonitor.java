/*
 * Gates interstitial and rewarded video ads behind two checks: the screen must be on unless
 * showOnScreenOff is set, and intervalMillis must have passed since the last show unless the call
 * forces it. Both show methods take the same path: check, maybe only start a load, subscribe a
 * listener that shows the ad when a load completes, then either show at once or start a delayed
 * load. started() drops the listener when nothing was begun. prepareShow is the one place that
 * starts the cover and records the show time that the interval check reads.
 */
package com.selrorex.model.ads;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.ClearTopActivity;
import com.selrorex.CoverActivity;
import com.selrorex.arch.Subscription;
import com.selrorex.model.ads.interstitial.InterstitialMonitor;
import com.selrorex.model.ads.interstitial.InterstitialState;
import com.selrorex.model.ads.interstitial.InterstitialView;
import com.selrorex.model.ads.interstitial.ShowBehavior;
import com.selrorex.model.ads.rewarded_video.RewardedVideoMonitor;
import com.selrorex.model.ads.rewarded_video.RewardedVideoState;
import com.selrorex.model.ads.rewarded_video.RewardedVideoView;

/**
 * Shows a loaded ad after the load delay, else loads it and shows it once loaded; null if refused.
 * Main thread only.
 */
public final class AdsMonitor implements InterstitialMonitor, RewardedVideoMonitor {

    private final Context context;

    // Set with each config, maybe on a worker thread.
    private volatile long intervalMillis;

    private volatile long coverDurationMillis;

    private volatile boolean showOnScreenOff;

    /**
     * Long.MIN_VALUE marks that nothing has been shown yet. isShowAllowed tests for it before
     * subtracting, since elapsedRealtime() minus MIN_VALUE would overflow to a negative number and
     * refuse the first show.
     */
    private long lastShowTimeMillis = Long.MIN_VALUE;

    public AdsMonitor(@NonNull Context context) {
        this.context = context;
    }

    public void setCoverDurationMillis(long coverDurationMillis) {
        this.coverDurationMillis = coverDurationMillis;
    }

    public void setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public void setShowOnScreenOff(boolean showOnScreenOff) {
        this.showOnScreenOff = showOnScreenOff;
    }

    @Nullable
    @Override
    public Subscription show(@NonNull InterstitialView interstitial, boolean showForce, @NonNull final ShowBehavior behavior,
                             boolean showOnlyLoaded, long loadDelayMillis, long loadTimeoutMillis) {
        if (!isShowAllowed(showForce)) {
            return null;
        }
        boolean loaded = InterstitialState.LOADED == interstitial.getState();
        // With showOnlyLoaded an unloaded ad is not waited for: a load is started so a later call
        // can find it LOADED, and this call returns null.
        if (!loaded && showOnlyLoaded) {
            interstitial.load();
            return null;
        }
        // The listener shows the ad when a load begun here completes, rechecking the screen
        // through prepareShow. It removes itself once the ad closes or fails, so it does not stay
        // on the view after this ad.
        Subscription subscription = interstitial.subscribe(new InterstitialView.SimpleListener() {
            @Override
            public void onInterstitialViewLoaded(@NonNull InterstitialView view) {
                if (prepareShow(behavior)) {
                    view.show();
                }
            }

            @Override
            public void onInterstitialViewClosed(@NonNull InterstitialView view) {
                view.unsubscribe(this);
            }

            @Override
            public void onInterstitialViewError(@NonNull InterstitialView view) {
                view.unsubscribe(this);
            }
        });
        // A loaded ad gets its cover first and is shown only if prepareShow agreed, as && skips
        // show otherwise; an unloaded one starts a delayed load whose completion reaches the
        // listener. A false result from either step unsubscribes the listener and yields null.
        return started(subscription, loaded ? prepareShow(behavior) && interstitial.show(loadDelayMillis)
                : interstitial.load(loadDelayMillis, loadTimeoutMillis));
    }

    @Nullable
    @Override
    public Subscription show(@NonNull RewardedVideoView rewardedVideo, boolean showForce, boolean showOnlyLoaded,
                             long loadDelayMillis, long loadTimeoutMillis) {
        if (!isShowAllowed(showForce)) {
            return null;
        }
        boolean loaded = RewardedVideoState.LOADED == rewardedVideo.getState();
        if (!loaded && showOnlyLoaded) {
            rewardedVideo.load();
            return null;
        }
        Subscription subscription = rewardedVideo.subscribe(new RewardedVideoView.SimpleListener() {
            @Override
            public void onRewardedVideoViewLoaded(@NonNull RewardedVideoView view) {
                if (prepareShow(ShowBehavior.NONE)) {
                    view.show();
                }
            }

            @Override
            public void onRewardedVideoViewClosed(@NonNull RewardedVideoView view) {
                view.unsubscribe(this);
            }

            @Override
            public void onRewardedVideoViewError(@NonNull RewardedVideoView view) {
                view.unsubscribe(this);
            }
        });
        // Same flow as the interstitial path, but always with ShowBehavior.NONE, so no clear-top
        // activity is started.
        return started(subscription, loaded ? prepareShow(ShowBehavior.NONE) && rewardedVideo.show(loadDelayMillis)
                : rewardedVideo.load(loadDelayMillis, loadTimeoutMillis));
    }

    @Nullable
    private static Subscription started(@NonNull Subscription subscription, boolean started) {
        // The subscription is returned only while a show or load is under way, so a caller given
        // null has nothing to cancel.
        if (!started) {
            subscription.unsubscribe();
        }
        return started ? subscription : null;
    }

    private boolean isShowAllowed(boolean force) {
        // For example, with intervalMillis 60000, a last show at elapsed time 100000 and now
        // 130000, the gap of 30000 is too short and the show is refused unless forced; at 160000
        // it passes. The screen check applies even when forced.
        return isScreenAllowed() && (force || lastShowTimeMillis == Long.MIN_VALUE
                || SystemClock.elapsedRealtime() - lastShowTimeMillis >= intervalMillis);
    }

    @SuppressWarnings("deprecation")
    private boolean isScreenAllowed() {
        return showOnScreenOff || ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
    }

    /**
     * Starts the clear-top activity if asked, then the cover; false while the screen is refused.
     */
    private boolean prepareShow(@NonNull ShowBehavior behavior) {
        // Checked again here because a delayed load can finish after the screen has turned off.
        if (!isScreenAllowed()) {
            return false;
        }
        if (ShowBehavior.CLEAR_TOP == behavior) {
            ClearTopActivity.start(context);
        }
        CoverActivity.start(context, coverDurationMillis);
        // The interval is measured from when the cover starts, not from when the ad closes.
        lastShowTimeMillis = SystemClock.elapsedRealtime();
        return true;
    }
}
