package com.android.lib_vpn.error;

import com.android.lib_vpn.VpnState;

/**
 * No server address was set before connecting.
 */
public class EmptyAddressError extends VpnState.Error {

    public EmptyAddressError() {
    }
}
