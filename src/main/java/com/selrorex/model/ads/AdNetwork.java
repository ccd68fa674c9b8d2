package com.selrorex.model.ads;

/**
 * Settings of one ad network, kept in AdsConfig under its type.
 */
public abstract class AdNetwork {

    /**
     * Network names as written in the config (exact constant names).
     */
    public enum Type {
        AD_MOB,
        FACEBOOK,
        TWITTER
    }

}
