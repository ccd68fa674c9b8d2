/*
 * Single-method contract that shows a rewarded video with force, loaded-only, delay and timeout
 * options, and may return null.
 */
package com.selrorex.model.ads.rewarded_video;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.arch.Subscription;

public interface RewardedVideoMonitor {

    @Nullable
    Subscription show(@NonNull RewardedVideoView rewardedVideo, boolean showForce, boolean showOnlyLoaded, long loadDelayMillis, long loadTimeoutMillis);

}
