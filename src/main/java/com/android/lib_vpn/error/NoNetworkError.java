package com.android.lib_vpn.error;

import com.android.lib_vpn.VpnState;

/**
 * The device has no network connection.
 */
public class NoNetworkError extends VpnState.Error {

    public NoNetworkError() {
    }
}
