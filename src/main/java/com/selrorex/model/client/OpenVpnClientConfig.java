/*
 * Holds the OpenVPN client settings on top of the shared user prefix: the selected protocol and
 * the array of protocols offered, both mutable.
 */
package com.selrorex.model.client;

import com.android.lib_vpn.Protocol;

public final class OpenVpnClientConfig extends VpnClientConfig {

    private Protocol protocol;

    private Protocol[] protocols;

    public OpenVpnClientConfig() {
        this("");
    }

    public OpenVpnClientConfig(String userPrefix) {
        // The default selects UDP and offers UDP then TCP; each instance gets a fresh array, so
        // configs never share it.
        this(userPrefix, Protocol.UDP, new Protocol[]{Protocol.UDP, Protocol.TCP});
    }

    public OpenVpnClientConfig(String userPrefix, Protocol protocol, Protocol[] protocols) {
        super(userPrefix);
        this.protocol = protocol;
        this.protocols = protocols;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public Protocol[] getProtocols() {
        return protocols;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public void setProtocols(Protocol[] protocols) {
        this.protocols = protocols;
    }
}
