/* Stand-in for the OpenVPN for Android engine (de.blinkt.openvpn.core): the engine's service.
 * Upstream it runs the openvpn binary and sets up the tun interface. The stand-in builds no tunnel:
 * it tries to reach the profile's server with a TCP connect and reports the states the real engine
 * would report through VpnStatus. Binding with START_SERVICE gives IOpenVPNServiceInternal. */
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;

import de.blinkt.openvpn.R;
import de.blinkt.openvpn.VpnProfile;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class OpenVPNService extends VpnService {
    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";

    /** Guards the running tunnel and orders every state it reports. */
    private static final Object LOCK = new Object();
    private static Tunnel currentTunnel;

    private final IBinder mBinder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            // Both a plain stop and a stop before a new connection end with NOPROCESS; the new
            // connection is the caller's to start.
            return stopTunnel();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && START_SERVICE.equals(intent.getAction())) {
            return mBinder;
        }
        return super.onBind(intent);
    }

    /**
     * Starts a tunnel for the profile on a background thread. A running tunnel is replaced without
     * reporting its end, as upstream suppresses NOPROCESS for a replaced process.
     */
    static void startTunnel(VpnProfile profile) {
        synchronized (LOCK) {
            if (currentTunnel != null) {
                currentTunnel.halt(true);
            }
            currentTunnel = new Tunnel(profile);
            currentTunnel.start();
        }
    }

    /** True if a tunnel was running; it then reports EXITING and NOPROCESS from its thread. */
    static boolean stopTunnel() {
        synchronized (LOCK) {
            if (currentTunnel == null) {
                return false;
            }
            currentTunnel.halt(false);
            currentTunnel = null;
            return true;
        }
    }

    private static final class Tunnel extends Thread {
        private final String host;
        private final int port;
        private final boolean udp;
        private final int timeoutMillis;
        private final boolean credentialsMissing;

        // guarded by LOCK
        private boolean halted;
        private boolean silent;
        private Socket socket;

        Tunnel(VpnProfile profile) {
            super("OpenVPN stand-in tunnel");
            setDaemon(true);
            // The profile is read here, on the caller's thread, because the app keeps changing it.
            Connection connection = profile.mConnections[0];
            host = connection.mServerName;
            port = parseInt(connection.mServerPort, -1);
            udp = connection.mUseUdp;
            int timeout = connection.mConnectTimeout > 0 ? connection.mConnectTimeout : Connection.CONNECTION_DEFAULT_TIMEOUT;
            timeoutMillis = timeout * 1000;
            credentialsMissing = profile.isUserPWAuth()
                    && (isEmpty(profile.mUsername) || isEmpty(profile.mPassword));
        }

        private static boolean isEmpty(String s) {
            return s == null || s.isEmpty();
        }

        private static int parseInt(String s, int fallback) {
            try {
                return Integer.parseInt(s.trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** Called with LOCK held. A silent halt reports nothing more. */
        void halt(boolean silent) {
            halted = true;
            this.silent = silent;
            if (socket != null) {
                try {
                    // aborts a connect in progress
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            LOCK.notifyAll();
        }

        @Override
        public void run() {
            // A single attempt, as the app allows one per start.
            boolean reached = false;
            if (report("CONNECTING", R.string.state_connecting, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET)
                    && report(udp ? "WAIT" : "TCP_CONNECT", udp ? R.string.state_wait : R.string.state_tcp_connect,
                            ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET)) {
                reached = reachServer();
                if (!reached) {
                    report("RECONNECTING", R.string.state_reconnecting, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
                }
            }
            if (reached && report("AUTH", R.string.state_auth, ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED)) {
                if (credentialsMissing) {
                    // The stand-in's only authentication rule: a username/password profile
                    // without both values fails, as the server would refuse it.
                    report("AUTH_FAILED", R.string.state_auth_failed, ConnectionStatus.LEVEL_AUTH_FAILED);
                } else if (report("GET_CONFIG", R.string.state_get_config, ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED)
                        && report("ASSIGN_IP", R.string.state_assign_ip, ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED)
                        && report("CONNECTED", R.string.state_connected, ConnectionStatus.LEVEL_CONNECTED)) {
                    awaitHalt();
                }
            }
            synchronized (LOCK) {
                if (currentTunnel == this) {
                    // ended by itself: a later stopVPN finds nothing running
                    currentTunnel = null;
                }
                if (!silent) {
                    VpnStatus.updateStateString("EXITING", "", R.string.state_exiting, ConnectionStatus.LEVEL_NOTCONNECTED);
                    VpnStatus.updateStateString("NOPROCESS", "", R.string.state_noprocess, ConnectionStatus.LEVEL_NOTCONNECTED);
                }
            }
        }

        /** Reports a state unless the tunnel was halted; false once halted. */
        private boolean report(String state, int resId, ConnectionStatus level) {
            synchronized (LOCK) {
                if (halted) {
                    return false;
                }
                VpnStatus.updateStateString(state, "", resId, level);
                return true;
            }
        }

        /** The tunnel stays up until it is stopped or replaced. */
        private void awaitHalt() {
            synchronized (LOCK) {
                while (!halted) {
                    try {
                        LOCK.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }

        /**
         * True if a TCP connection to the server opens within the timeout. For a UDP profile the
         * stand-in also tries TCP on the same host and port, since a UDP server gives no sign of
         * life without the OpenVPN handshake; the server stand-in listens on TCP.
         */
        private boolean reachServer() {
            Socket s = new Socket();
            synchronized (LOCK) {
                if (halted) {
                    return false;
                }
                socket = s;
            }
            try {
                s.connect(new InetSocketAddress(host, port), timeoutMillis);
                return true;
            } catch (IOException | IllegalArgumentException e) {
                // refused, timed out, unknown host, bad port, or aborted by halt()
                return false;
            } finally {
                synchronized (LOCK) {
                    socket = null;
                }
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
