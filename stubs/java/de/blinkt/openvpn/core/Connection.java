/* Stand-in for the OpenVPN for Android engine (de.blinkt.openvpn.core): one "remote" entry of a
 * profile. The app sets server, port, protocol and timeout of its single entry. */
package de.blinkt.openvpn.core;

public class Connection {
    /** Used when mConnectTimeout is not positive, as upstream. */
    public static final int CONNECTION_DEFAULT_TIMEOUT = 120;

    public String mServerName;
    public String mServerPort;
    public boolean mUseUdp;
    /** Seconds to wait for the server; 0 means CONNECTION_DEFAULT_TIMEOUT. */
    public int mConnectTimeout = 0;
}
