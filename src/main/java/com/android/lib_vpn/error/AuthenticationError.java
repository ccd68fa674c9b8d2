package com.android.lib_vpn.error;

import com.android.lib_vpn.VpnState;

/**
 * The server rejected the credentials.
 */
public class AuthenticationError extends VpnState.Error {

    public AuthenticationError() {
    }
}
