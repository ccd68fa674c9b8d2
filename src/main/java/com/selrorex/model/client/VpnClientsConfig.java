/*
 * Groups the VPN client settings: the DNS resolve URL, which client type is selected and which are
 * allowed, and one config per protocol, OpenVPN and IPsec. All fields are mutable, and the getters
 * return the stored objects and arrays themselves, so changes made through them show in this
 * config.
 */
package com.selrorex.model.client;

public final class VpnClientsConfig {

    private String dnsUrl;

    private IPsecClientConfig ipsecClientConfig;

    private OpenVpnClientConfig openVpnClientConfig;

    private VpnClientType vpnClientType;

    /**
     * Allowed types; the default array holds a single entry.
     */
    private VpnClientType[] vpnClientTypes;

    public VpnClientsConfig() {
        // Defaults select OpenVPN and allow only OpenVPN, with a public DNS resolve endpoint and
        // fresh default configs for both protocols, so the IPsec config exists even though that
        // type is not allowed.
        this("https://dns.google.com/resolve", VpnClientType.OPEN_VPN, new VpnClientType[]{VpnClientType.OPEN_VPN},
                new OpenVpnClientConfig(), new IPsecClientConfig());
    }

    public VpnClientsConfig(String dnsUrl,
                            VpnClientType vpnClientType, VpnClientType[] vpnClientTypes,
                            OpenVpnClientConfig openVpnClientConfig,
                            IPsecClientConfig ipsecClientConfig) {
        this.dnsUrl = dnsUrl;
        this.vpnClientType = vpnClientType;
        this.vpnClientTypes = vpnClientTypes;
        this.openVpnClientConfig = openVpnClientConfig;
        this.ipsecClientConfig = ipsecClientConfig;
    }

    public String getDnsUrl() {
        return dnsUrl;
    }

    public IPsecClientConfig getIPsecClientConfig() {
        return ipsecClientConfig;
    }

    public OpenVpnClientConfig getOpenVpnClientConfig() {
        return openVpnClientConfig;
    }

    public VpnClientType getVpnClientType() {
        return vpnClientType;
    }

    public VpnClientType[] getVpnClientTypes() {
        return vpnClientTypes;
    }

    public void setDnsUrl(String dnsUrl) {
        this.dnsUrl = dnsUrl;
    }

    public void setIPsecClientConfig(IPsecClientConfig ipsecClientConfig) {
        this.ipsecClientConfig = ipsecClientConfig;
    }

    public void setOpenVpnClientConfig(OpenVpnClientConfig openVpnClientConfig) {
        this.openVpnClientConfig = openVpnClientConfig;
    }

    public void setVpnClientType(VpnClientType vpnClientType) {
        this.vpnClientType = vpnClientType;
    }

    public void setVpnClientTypes(VpnClientType[] vpnClientTypes) {
        this.vpnClientTypes = vpnClientTypes;
    }
}
