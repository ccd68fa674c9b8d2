package com.android.lib_vpn.error;

import com.android.lib_vpn.VpnState;

/**
 * The username or the password is empty.
 */
public class EmptyCredentialsError extends VpnState.Error {

    public EmptyCredentialsError() {
    }
}
