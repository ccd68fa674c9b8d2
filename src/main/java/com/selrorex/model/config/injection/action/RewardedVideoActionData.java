/*
 * Gson-mapped settings for the rewarded video action, chosen when an action's type is
 * rewarded_video. It carries the same millisecond timings, preload and show flags and provider
 * list as InterstitialActionData, without a show behavior string.
 */
package com.selrorex.model.config.injection.action;

import com.google.gson.annotations.SerializedName;

public final class RewardedVideoActionData implements ActionData {
    @SerializedName("delayMillis")
    private long delayMillis;

    @SerializedName("preload")
    private boolean preload;

    @SerializedName("showForce")
    private boolean showForce;

    @SerializedName("showOnlyLoaded")
    private boolean showOnlyLoaded;

    /**
     * Milliseconds, like delayMillis. It is 0 when absent, and nothing here rejects 0 or negative
     * values.
     */
    @SerializedName("timeoutMillis")
    private long timeoutMillis;

    /**
     * Stored by reference. The getter returns the same array, so changes to it are seen by every
     * holder of this object.
     */
    @SerializedName("providers")
    private ProviderData[] providers;

    public long getDelayMillis() {
        return delayMillis;
    }

    public ProviderData[] getProviders() {
        return providers;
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
