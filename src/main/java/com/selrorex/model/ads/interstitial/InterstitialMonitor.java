/*
 * Single-method contract that shows an interstitial with force, behavior, loaded-only, delay and
 * timeout options, and may return a null Subscription.
 */
package com.selrorex.model.ads.interstitial;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.arch.Subscription;

public interface InterstitialMonitor {

    @Nullable
    Subscription show(@NonNull InterstitialView interstitial, boolean showForce, @NonNull ShowBehavior behavior, boolean showOnlyLoaded, long loadDelayMillis, long loadTimeoutMillis);

}
