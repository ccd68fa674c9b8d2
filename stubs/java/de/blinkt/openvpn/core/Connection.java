/* Stand-in for the OpenVPN for Android engine (de.blinkt.openvpn.core): one "remote" entry of a
 * profile. Defaults as upstream: port 1194 over UDP. */
package de.blinkt.openvpn.core;

public class Connection {
    /** Used when mConnectTimeout is not positive, as upstream. */
    public static final int CONNECTION_DEFAULT_TIMEOUT = 120;

    public String mServerName = "openvpn.example.com";
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
    /** Seconds to wait for the server; 0 means CONNECTION_DEFAULT_TIMEOUT. */
    public int mConnectTimeout = 0;
}
