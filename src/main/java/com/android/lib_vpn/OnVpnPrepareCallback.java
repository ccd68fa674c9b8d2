package com.android.lib_vpn;

/**
 * Outcome of the VPN consent asked by VpnPrepareActivity; exactly one method is called per
 * prepare, on the main thread.
 */
public interface OnVpnPrepareCallback {

    /**
     * The user granted the VPN permission, or it was granted before.
     */
    void onVpnPrepared();

    /**
     * The consent was refused or the activity closed without a result.
     */
    void onVpnInterrupted();
}
