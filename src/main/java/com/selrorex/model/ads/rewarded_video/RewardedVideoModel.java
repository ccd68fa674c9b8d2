/*
 * Thin front for rewarded video ads. get builds a view for a provider through the injected
 * Factory, and show passes a view and its options to the injected RewardedVideoMonitor. Beyond
 * those two collaborators, fixed at construction, it keeps no state of its own.
 */
package com.selrorex.model.ads.rewarded_video;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.arch.Subscription;
import com.selrorex.model.ads.AdProvider;

public final class RewardedVideoModel {

    public interface Factory {

        @Nullable
        RewardedVideoView createRewardedVideoView(@NonNull AdProvider ad);

    }

    private final Factory factory;
    private final RewardedVideoMonitor monitor;

    public RewardedVideoModel(@NonNull Factory factory, @NonNull RewardedVideoMonitor monitor) {
        this.factory = factory;
        this.monitor = monitor;
    }

    /**
     * Each call goes straight to the factory, so nothing here caches or reuses views for a
     * provider, and a null result reaches the caller.
     */
    @Nullable
    public RewardedVideoView get(@NonNull AdProvider ad) {
        return factory.createRewardedVideoView(ad);
    }

    /**
     * showOnlyLoaded and the other arguments are forwarded as they are; may return null.
     */
    @Nullable
    public Subscription show(@NonNull RewardedVideoView rewardedVideo, boolean showForce, boolean showOnlyLoaded, long loadDelayMillis, long loadTimeoutMillis) {
        return monitor.show(rewardedVideo, showForce, showOnlyLoaded, loadDelayMillis, loadTimeoutMillis);
    }

}
