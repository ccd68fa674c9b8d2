/*
 * Holds the IPsec-specific client settings on top of the shared user prefix: a profile id, a
 * certificate URL and a split-tunneling flag, all plain mutable fields with getters and setters.
 */
package com.selrorex.model.client;

public final class IPsecClientConfig extends VpnClientConfig {

    private String certificateUrl;

    private String profileId;

    private boolean splitTunneling;

    public IPsecClientConfig() {
        // Chains to the one-argument constructor with an empty prefix, which in turn leaves
        // profile id and certificate URL null and split tunneling off.
        this("");
    }

    public IPsecClientConfig(String userPrefix) {
        this(userPrefix, null, null, false);
    }

    public IPsecClientConfig(String userPrefix, String profileId, String certificateUrl, boolean splitTunneling) {
        super(userPrefix);
        this.profileId = profileId;
        this.certificateUrl = certificateUrl;
        this.splitTunneling = splitTunneling;
    }

    public String getCertificateUrl() {
        return certificateUrl;
    }

    public String getProfileId() {
        return profileId;
    }

    public boolean isSplitTunneling() {
        return splitTunneling;
    }

    public void setCertificateUrl(String certificateUrl) {
        this.certificateUrl = certificateUrl;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setSplitTunneling(boolean splitTunneling) {
        this.splitTunneling = splitTunneling;
    }
}
