/*
 * Base for the per-protocol client configs, holding the one setting they share: a mutable user
 * prefix.
 */
package com.selrorex.model.client;

public abstract class VpnClientConfig {

    private String userPrefix;

    public VpnClientConfig(String userPrefix) {
        this.userPrefix = userPrefix;
    }

    public String getUserPrefix() {
        return userPrefix;
    }

    public void setUserPrefix(String userPrefix) {
        this.userPrefix = userPrefix;
    }
}
