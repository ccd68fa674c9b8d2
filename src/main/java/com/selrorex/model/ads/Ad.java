/*
 * Holds an ad's array of providers behind a plain getter and setter, next to a Type enum naming
 * three ad kinds.
 */
package com.selrorex.model.ads;

public class Ad {

    @SuppressWarnings("WeakerAccess")
    public enum Type {
        BANNER,
        INTERSTITIAL,
        REWARDED_VIDEO
    }

    private AdProvider[] providers;

    public AdProvider[] getProviders() {
        return providers;
    }

    public void setProviders(AdProvider[] providers) {
        this.providers = providers;
    }
}
