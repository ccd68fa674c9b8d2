package com.selrorex.model.ads;

/**
 * AdMob network settings; the app id stays null until set.
 */
public final class AdMobNetwork extends AdNetwork {

    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
