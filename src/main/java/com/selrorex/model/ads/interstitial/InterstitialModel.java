/*
 * Thin front for interstitial ads. get asks the injected Factory for a view for one provider, and
 * that result may be null. show hands a view and all its options to the injected
 * InterstitialMonitor unchanged.
 */
package com.selrorex.model.ads.interstitial;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.arch.Subscription;
import com.selrorex.model.ads.AdProvider;

public final class InterstitialModel {

    public interface Factory {

        @Nullable
        InterstitialView createInterstitialView(@NonNull AdProvider ad);

    }

    private final Factory factory;
    private final InterstitialMonitor monitor;

    public InterstitialModel(@NonNull Factory factory, @NonNull InterstitialMonitor monitor) {
        this.factory = factory;
        this.monitor = monitor;
    }

    @Nullable
    public InterstitialView get(@NonNull AdProvider ad) {
        return factory.createInterstitialView(ad);
    }

    /**
     * Returns whatever the monitor returns, null included; no argument is checked or changed here.
     */
    @Nullable
    public Subscription show(@NonNull InterstitialView interstitial, boolean showForce, @NonNull ShowBehavior behavior, boolean showOnlyLoaded, long loadDelayMillis, long loadTimeoutMillis) {
        return monitor.show(interstitial, showForce, behavior, showOnlyLoaded, loadDelayMillis, loadTimeoutMillis);
    }

}
