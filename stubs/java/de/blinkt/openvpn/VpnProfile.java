/* Stand-in for the OpenVPN for Android engine (de.blinkt.openvpn, API of about 0.6.6x-0.7.x):
 * the profile that ConfigParser produces and the launcher runs. Only the fields the app and the
 * stand-in engine use. */
package de.blinkt.openvpn;

import de.blinkt.openvpn.core.Connection;

import java.util.UUID;

public class VpnProfile {
    /** Authentication types, numbered as upstream. */
    public static final int TYPE_CERTIFICATES = 0;
    public static final int TYPE_PKCS12 = 1;
    public static final int TYPE_KEYSTORE = 2;
    public static final int TYPE_USERPASS = 3;
    public static final int TYPE_STATICKEYS = 4;
    public static final int TYPE_USERPASS_CERTIFICATES = 5;
    public static final int TYPE_USERPASS_PKCS12 = 6;
    public static final int TYPE_USERPASS_KEYSTORE = 7;

    /** Prefix of a file field whose value is the inline block itself rather than a file name. */
    public static final String INLINE_TAG = "[[INLINE]]";

    public String mName;
    public int mAuthenticationType = TYPE_KEYSTORE;
    /** Android KeyStore alias for the keystore types; never set from a config file. */
    public String mAlias;
    public String mUsername;
    public String mPassword;

    public String mCaFilename;
    public String mClientCertFilename;
    public String mClientKeyFilename;
    public boolean mUseTLSAuth;
    public String mTLSAuthFilename;
    public String mTLSAuthDirection = "";

    /** Deprecated upstream in favour of mConnections, still kept in step by the app. */
    public String mServerName = "openvpn.example.com";
    public String mServerPort = "1194";
    public boolean mUseUdp = true;

    /** Connection attempts per start; "-1" (or any value below 1) retries until stopped. */
    public String mConnectRetryMax = "-1";
    /** Seconds between connection attempts. */
    public String mConnectRetry = "2";
    public Connection[] mConnections = new Connection[0];

    private final UUID mUuid;

    public VpnProfile(String name) {
        mName = name;
        mUuid = UUID.randomUUID();
    }

    public String getUUIDString() {
        return mUuid.toString();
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
