package com.android.lib_vpn.error;

import com.android.lib_vpn.VpnState;

/**
 * The server certificate could not be verified.
 */
public class CertificateError extends VpnState.Error {

    public CertificateError() {
    }
}
