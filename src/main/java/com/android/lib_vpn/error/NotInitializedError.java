package com.android.lib_vpn.error;

import com.android.lib_vpn.VpnState;

/**
 * The VPN engine was not ready to start the tunnel.
 */
public class NotInitializedError extends VpnState.Error {

    public NotInitializedError() {
    }
}
