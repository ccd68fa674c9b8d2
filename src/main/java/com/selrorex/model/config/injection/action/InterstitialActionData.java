/*
 * Gson-mapped settings for the interstitial action, chosen when an action's type is interstitial.
 * It holds millisecond timings, preload and show flags, a show behavior string and a weighted list
 * of providers. Its fields match RewardedVideoActionData apart from showBehavior.
 */
package com.selrorex.model.config.injection.action;

import com.google.gson.annotations.SerializedName;

public final class InterstitialActionData implements ActionData {
    /**
     * Milliseconds; 0 when the key is absent.
     */
    @SerializedName("delayMillis")
    private long delayMillis;

    @SerializedName("preload")
    private boolean preload;

    @SerializedName("showForce")
    private boolean showForce;

    @SerializedName("showOnlyLoaded")
    private boolean showOnlyLoaded;

    /**
     * Free-form string with no allowed values checked here; null when absent.
     */
    @SerializedName("showBehavior")
    private String showBehavior;

    @SerializedName("timeoutMillis")
    private long timeoutMillis;

    /**
     * Array from the providers key, kept by reference. It is null when the key is absent and empty
     * when the JSON array is empty.
     */
    @SerializedName("providers")
    private ProviderData[] providers;

    public long getDelayMillis() {
        return delayMillis;
    }

    public ProviderData[] getProviders() {
        return providers;
    }

    public String getShowBehavior() {
        return showBehavior;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public boolean isPreload() {
        return preload;
    }

    public boolean isShowForce() {
        return showForce;
    }

    public boolean isShowOnlyLoaded() {
        return showOnlyLoaded;
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public void setProviders(ProviderData[] providers) {
        this.providers = providers;
    }

    public void setShowBehavior(String showBehavior) {
        this.showBehavior = showBehavior;
    }

    public void setShowForce(boolean showForce) {
        this.showForce = showForce;
    }

    public void setShowOnlyLoaded(boolean showOnlyLoaded) {
        this.showOnlyLoaded = showOnlyLoaded;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }
}
