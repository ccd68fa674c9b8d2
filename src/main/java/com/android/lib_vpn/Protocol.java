package com.android.lib_vpn;

/**
 * Transport of an OpenVPN connection. Stored and shown by name(), so renaming a constant breaks
 * stored settings.
 */
public enum Protocol {

    UDP,
    TCP

}
