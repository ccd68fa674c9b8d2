/* Stand-in for the OpenVPN for Android engine (de.blinkt.openvpn, API of about 0.6.6x-0.7.x):
 * the profile that ConfigParser produces and the launcher runs. Only the fields the app and the
 * stand-in engine use. */
package de.blinkt.openvpn;

import de.blinkt.openvpn.core.Connection;

public class VpnProfile {
    /** Authentication types, numbered as upstream. */
    public static final int TYPE_KEYSTORE = 2;
    public static final int TYPE_USERPASS = 3;
    public static final int TYPE_USERPASS_CERTIFICATES = 5;
    public static final int TYPE_USERPASS_PKCS12 = 6;
    public static final int TYPE_USERPASS_KEYSTORE = 7;

    public String mName;
    public int mAuthenticationType = TYPE_KEYSTORE;
    /** Android KeyStore alias for the keystore types; never set from a config file. */
    public String mAlias;
    public String mUsername;
    public String mPassword;

    /** Deprecated upstream in favour of mConnections, still kept in step by the app. */
    public String mServerName;
    public String mServerPort;
    public boolean mUseUdp;

    /** Set by the app to a single attempt; the stand-in makes one attempt per start anyway. */
    public String mConnectRetryMax;
    public String mConnectRetry;
    public Connection[] mConnections;

    public VpnProfile(String name) {
        mName = name;
    }

    /** True for the authentication types that send a username and password. */
    public boolean isUserPWAuth() {
        switch (mAuthenticationType) {
            case TYPE_USERPASS:
            case TYPE_USERPASS_CERTIFICATES:
            case TYPE_USERPASS_PKCS12:
            case TYPE_USERPASS_KEYSTORE:
                return true;
            default:
                return false;
        }
    }
}
