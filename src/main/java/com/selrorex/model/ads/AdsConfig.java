/*
 * Mutable holder for ad settings: a screen-off flag, an interval and a cover duration in
 * milliseconds, a color kept as a string, two banner ad settings, and a map of networks keyed by
 * their type. Fields are reached only through their accessors, and no setter checks, defaults or
 * copies its value. Until a setter runs, getters return null for objects, zero for the durations
 * and false for the flag. The map passed to setNetworks is stored and handed back as the same
 * reference.
 */
package com.selrorex.model.ads;

import java.util.Map;

@SuppressWarnings("unused")
public final class AdsConfig {

    private boolean showOnScreenOff;
    private long intervalMillis;

    private long coverDurationMillis;
    /**
     * Kept as raw text; nothing in this class parses or validates it.
     */
    private String clearTopWindowColor;

    private BannerAd bannerAd;
    private BannerAd disconnectBannerAd;

    private Map<AdNetwork.Type, AdNetwork> networks;

    public BannerAd getBannerAd() {
        return bannerAd;
    }

    public String getClearTopWindowColor() {
        return clearTopWindowColor;
    }

    public long getCoverDurationMillis() {
        return coverDurationMillis;
    }

    public BannerAd getDisconnectBannerAd() {
        return disconnectBannerAd;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public Map<AdNetwork.Type, AdNetwork> getNetworks() {
        return networks;
    }

    public boolean isShowOnScreenOff() {
        return showOnScreenOff;
    }

    public void setBannerAd(BannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    public void setClearTopWindowColor(String clearTopWindowColor) {
        this.clearTopWindowColor = clearTopWindowColor;
    }

    public void setCoverDurationMillis(long coverDurationMillis) {
        this.coverDurationMillis = coverDurationMillis;
    }

    public void setDisconnectBannerAd(BannerAd disconnectBannerAd) {
        this.disconnectBannerAd = disconnectBannerAd;
    }

    public void setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public void setNetworks(Map<AdNetwork.Type, AdNetwork> networks) {
        this.networks = networks;
    }

    public void setShowOnScreenOff(boolean showOnScreenOff) {
        this.showOnScreenOff = showOnScreenOff;
    }

}
