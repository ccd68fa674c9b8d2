package com.selrorex.model.client;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The VPN engine used for a connection. Stored by name(); the config spells the types "ovpn" and
 * "ipsec".
 */
public enum VpnClientType {

    OPEN_VPN,
    IPSEC,
    UNKNOWN;

    /**
     * The display label of a type, e.g. "OpenVPN" for OPEN_VPN. UNKNOWN and null give "Unknown".
     */
    @NonNull
    public static String getLabel(@Nullable VpnClientType type) {
        if (type == null) {
            return "Unknown";
        }
        switch (type) {
            case OPEN_VPN:
                return "OpenVPN";
            case IPSEC:
                return "IPsec";
            default:
                return "Unknown";
        }
    }
}
