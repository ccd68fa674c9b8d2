/* Stand-in for the strongSwan VPN client app (org.strongswan.android.logic): the service that runs
 * the charon IKEv2 engine. The stand-in builds no tunnel: it tries to reach the profile's gateway
 * with a TCP connect and reports the states the real engine would report through VpnStateService.
 *
 * Commands (startService): an intent with the extras "_id" (profile id in VpnProfileDataSource),
 * "username" and "password" starts that profile, replacing a running tunnel; an intent without
 * extras stops the tunnel.
 *
 * Gateway: a bare host name or address, reached on DEFAULT_PORT. IKE runs over UDP 500/4500; the
 * stand-in tries TCP on that port, where the gateway stand-in listens. */
package org.strongswan.android.logic;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.VpnStateService.ErrorState;
import org.strongswan.android.logic.VpnStateService.State;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class CharonVpnService extends VpnService implements ServiceConnection {
    /** IKE's NAT-traversal port; unprivileged, so a local test gateway can listen on it. */
    public static final int DEFAULT_PORT = 4500;
    private static final int CONNECT_TIMEOUT_MILLIS = 15000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private VpnStateService mService;
    /** The latest command that arrived before VpnStateService was bound. */
    private Runnable mPendingCommand;
    /** Main thread only. */
    private Tunnel mTunnel;

    @Override
    public void onCreate() {
        super.onCreate();
        bindService(new Intent(this, VpnStateService.class), this, BIND_AUTO_CREATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final Bundle extras = intent.getExtras();
            Runnable command;
            if (extras != null && extras.containsKey(VpnProfileDataSource.KEY_ID)) {
                final VpnProfile profile = loadProfile(extras.getLong(VpnProfileDataSource.KEY_ID));
                if (profile != null) {
                    // The password is not taken from the database but from the command.
                    profile.setPassword(extras.getString(VpnProfileDataSource.KEY_PASSWORD));
                }
                command = new Runnable() {
                    @Override
                    public void run() {
                        startConnection(profile);
                    }
                };
            } else {
                command = new Runnable() {
                    @Override
                    public void run() {
                        stopConnection();
                    }
                };
            }
            if (mService != null) {
                command.run();
            } else {
                mPendingCommand = command;
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mService != null) {
            stopConnection();
        } else if (mTunnel != null) {
            mTunnel.halt();
            mTunnel = null;
        }
        unbindService(this);
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (service instanceof VpnStateService.LocalBinder) {
            mService = ((VpnStateService.LocalBinder) service).getService();
            if (mPendingCommand != null) {
                Runnable command = mPendingCommand;
                mPendingCommand = null;
                command.run();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mService = null;
    }

    private VpnProfile loadProfile(long id) {
        VpnProfileDataSource source = new VpnProfileDataSource(this);
        source.open();
        try {
            return source.getVpnProfile(id);
        } finally {
            source.close();
        }
    }

    /**
     * A running tunnel is replaced without DISCONNECTING, so the client sees no disconnect between
     * the two attempts. Every start clears the previous error.
     */
    private void startConnection(VpnProfile profile) {
        if (mTunnel != null) {
            mTunnel.halt();
            mTunnel = null;
        }
        if (profile == null) {
            // The requested profile does not exist: the engine cannot be set up for it.
            mService.setState(State.DISABLED, ErrorState.NOT_INITIALIZED);
            return;
        }
        mService.setState(State.CONNECTING, ErrorState.NO_ERROR);
        mTunnel = new Tunnel(profile);
        mTunnel.start();
    }

    /** DISCONNECTING only if a tunnel existed, then DISABLED; the previous error is cleared. */
    private void stopConnection() {
        if (mTunnel != null) {
            mTunnel.halt();
            mTunnel = null;
            mService.setState(State.DISCONNECTING, ErrorState.NO_ERROR);
        }
        mService.setState(State.DISABLED, ErrorState.NO_ERROR);
    }

    /** Called on the main thread with the outcome of a tunnel's connect. */
    private void onTunnelResult(Tunnel tunnel, boolean reached) {
        if (tunnel != mTunnel || mService == null) {
            // replaced or stopped meanwhile
            return;
        }
        if (!reached) {
            // As the real engine: the gateway does not answer, and the attempt then ends with an
            // authentication failure. Ending in DISABLED together with the error means no later
            // notification repeats the error.
            mTunnel = null;
            mService.setState(State.CONNECTING, ErrorState.UNREACHABLE);
            mService.setState(State.DISABLED, ErrorState.AUTH_FAILED);
        } else if (tunnel.credentialsMissing) {
            // The stand-in's only authentication rule: EAP needs both username and password.
            mTunnel = null;
            mService.setState(State.DISABLED, ErrorState.AUTH_FAILED);
        } else {
            mService.setState(State.CONNECTED, ErrorState.NO_ERROR);
        }
    }

    private final class Tunnel extends Thread {
        private final String gateway;
        private final boolean credentialsMissing;
        private boolean halted;
        private Socket socket;

        Tunnel(VpnProfile profile) {
            super("strongSwan stand-in tunnel");
            setDaemon(true);
            gateway = profile.getGateway();
            credentialsMissing = isEmpty(profile.getUsername()) || isEmpty(profile.getPassword());
        }

        /** Stops the connect in progress; nothing is reported for a halted tunnel. */
        synchronized void halt() {
            halted = true;
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        @Override
        public void run() {
            final boolean reached = reachGateway();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onTunnelResult(Tunnel.this, reached);
                }
            });
        }

        private boolean reachGateway() {
            Socket s = new Socket();
            synchronized (this) {
                if (halted) {
                    return false;
                }
                socket = s;
            }
            try {
                // An empty host would mean this device.
                if (isEmpty(gateway)) {
                    return false;
                }
                s.connect(new InetSocketAddress(gateway, DEFAULT_PORT), CONNECT_TIMEOUT_MILLIS);
                return true;
            } catch (IOException e) {
                // refused, timed out, unknown host, or aborted by halt()
                return false;
            } finally {
                synchronized (this) {
                    socket = null;
                }
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
