/*
 * Adapts the OpenVPN service to the VpnClient contract. A profile is parsed from a config stream,
 * reduced to one connection, and then started or stopped through the service. Status reports from
 * VpnStatus arrive in updateState, which folds level bits into levelFlag and posts messages to a
 * main-looper handler, and handleMessage turns those messages into VpnState changes or errors. The
 * disconnect and reconnect flags are set by stopOpenVpn and cleared by startOpenVpn, and they
 * decide whether a NOPROCESS report means a requested stop, a restart or a failure.
 */
package de.blinkt.openvpn;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.lib_vpn.Protocol;
import com.android.lib_vpn.VpnClient;
import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.AuthenticationError;
import com.android.lib_vpn.error.NoConnectionError;

import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.Connection;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.PRNGFixes;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.InputStream;
import java.io.InputStreamReader;

@SuppressWarnings("unused")
public final class OpenVpnClient extends VpnClient implements VpnStatus.StateListener, Handler.Callback {

    /**
     * Bits kept in levelFlag, powers of two combined with OR; an auth failure followed by a
     * not-connected report gives 2 | 1 = 3.
     */
    private static final int LEVEL_FLAG_AUTH_FAILED = 2;
    private static final int LEVEL_FLAG_NOTCONNECTED = 1;
    private static final int LEVEL_FLAG_RECONNECTING = 4;
    /**
     * Milliseconds; used for the delayed start during IP address switching and for every message
     * posted while reconnect is set.
     */
    private static final long RECONNECT_DELAY = 1000L;
    private static final int WHAT_AUTHENTICATION_ERROR = 4;
    private static final int WHAT_CONNECTED = 1;
    private static final int WHAT_CONNECTING = 3;
    private static final int WHAT_DISCONNECTED = 2;
    private static final int WHAT_NO_CONNECTION_ERROR = 5;
    /**
     * Bound to the main looper, so handleMessage and the state changes it makes run on the main
     * thread whatever thread reported the status.
     */
    private final Handler handler;
    /**
     * Set by stopOpenVpn so that the next NOPROCESS report is read as a requested stop.
     */
    private boolean disconnect;
    /**
     * Collects LEVEL_FLAG bits across one session's reports; reset to 0 on start and whenever an
     * error message is produced.
     */
    private int levelFlag = 0;
    private VpnProfile profile;
    /**
     * True when a stop is part of a restart; the resulting WHAT_DISCONNECTED then starts OpenVPN
     * again instead of reporting Disconnected.
     */
    private boolean reconnect;

    public OpenVpnClient(@NonNull Context context) {
        super(context);
        PRNGFixes.apply();
        handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * True only when every bit of level is set; levelFlag 3 contains 2 and 1 but not 4.
     */
    private boolean isLevelFlagContains(int level) {
        return (levelFlag & level) == level;
    }

    private void startOpenVpn() {
        // Both flags and the level bits of an earlier session are cleared so later NOPROCESS
        // reports are not read as a user stop, a pending restart or an earlier reconnect.
        reconnect = false;
        disconnect = false;
        levelFlag = 0;
        ProfileManager.setTemporaryProfile(context, profile);
        VPNLaunchHelper.startOpenVpn(profile, context);
    }

    /**
     * Binds to the service and calls stopVPN once. If that call returns false or the remote call
     * fails, Disconnected is reported directly instead of waiting for a status report.
     */
    private void stopOpenVpn(boolean reconnect) {
        this.reconnect = reconnect;
        disconnect = true;
        Intent vpnService = new Intent(context, OpenVPNService.class);
        vpnService.setAction(OpenVPNService.START_SERVICE);
        context.bindService(vpnService, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                IOpenVPNServiceInternal openVPNService = IOpenVPNServiceInternal.Stub.asInterface(service);
                try {
                    // Reads the field, not the parameter, so a stopOpenVpn call made before
                    // binding completes decides the flag.
                    if (!openVPNService.stopVPN(OpenVpnClient.this.reconnect)) {
                        onStateChanged(new VpnState.Disconnected());
                    }
                } catch (RemoteException e) {
                    onStateChanged(new VpnState.Disconnected());
                }
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, Context.BIND_AUTO_CREATE);
    }

    @Nullable
    @Override
    protected String getPassword() {
        return profile != null ? profile.mPassword : null;
    }

    @Nullable
    @Override
    protected String getUsername() {
        return profile != null ? profile.mUsername : null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_CONNECTED:
                onStateChanged(new VpnState.Connected(profile.mServerName));
                return true;
            case WHAT_DISCONNECTED:
                if (reconnect) {
                    startOpenVpn();
                } else {
                    onStateChanged(new VpnState.Disconnected());
                }
                return true;
            case WHAT_AUTHENTICATION_ERROR:
                onStateChanged(new AuthenticationError());
                return true;
            case WHAT_CONNECTING:
                onStateChanged(new VpnState.Connecting((String) msg.obj));
                return true;
            case WHAT_NO_CONNECTION_ERROR:
                onStateChanged(new NoConnectionError());
                return true;
        }
        return false;
    }

    @Override
    protected void onConnect() {
        if (profile != null) {
            if (getState() instanceof VpnState.Connecting) {
                String status = ((VpnState.Connecting) getState()).getStatus();
                if (STATUS_DNS_RESOLVING.equals(status)) {
                    startOpenVpn();
                } else if (STATUS_CHANGE_IP.equals(status)) {
                    stopOpenVpn(true);
                } else if (STATUS_IP_ADDRESS_SWITCHING.equals(status)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startOpenVpn();
                        }
                    }, RECONNECT_DELAY);
                }
            } else {
                startOpenVpn();
            }
        }
    }

    @Override
    protected void onDisconnect() {
        stopOpenVpn(false);
    }

    @Override
    public void setConnectedVPN(String uuid) {
        // empty
    }

    @Override
    protected void setIpAddress(@NonNull String address) {
        if (profile != null) {
            profile.mServerName = address;
            profile.mConnections[0].mServerName = address;
        }
    }

    /**
     * Registers with VpnStatus only while a listener is set, so reports stop reaching updateState
     * once it is cleared.
     */
    @Override
    public void setListener(@Nullable Listener listener) {
        super.setListener(listener);
        if (listener != null) {
            VpnStatus.addStateListener(this);
        } else {
            VpnStatus.removeStateListener(this);
        }
    }

    @Override
    public void setPassword(@Nullable String password) {
        if (profile != null) {
            profile.mPassword = password;
        }
    }

    public void setPort(@Nullable String port) {
        if (profile != null) {
            profile.mServerPort = port;
            profile.mConnections[0].mServerPort = port;
        }
    }

    @Override
    public void setProfile(@NonNull InputStream stream) throws Exception {
        ConfigParser cp = new ConfigParser();
        cp.parseConfig(new InputStreamReader(stream));
        profile = cp.convertProfile();
        // The keystore authentication types need an alias; without one, switch to
        // TYPE_USERPASS_CERTIFICATES.
        if ((VpnProfile.TYPE_USERPASS_KEYSTORE == profile.mAuthenticationType ||
                VpnProfile.TYPE_KEYSTORE == profile.mAuthenticationType)
                && null == profile.mAlias) {
            profile.mAuthenticationType = VpnProfile.TYPE_USERPASS_CERTIFICATES;
        }
        profile.mName = context.getString(context.getApplicationInfo().labelRes);
        profile.mConnectRetryMax = "1";
        profile.mConnectRetry = "1";
        profile.mConnections = new Connection[1];
        profile.mConnections[0] = new Connection();
        profile.mConnections[0].mConnectTimeout = 15;
    }

    public void setProtocol(@NonNull Protocol protocol) {
        if (profile != null) {
            profile.mUseUdp = Protocol.UDP == protocol;
            profile.mConnections[0].mUseUdp = Protocol.UDP == protocol;
        }
    }

    @Override
    public void setUsername(@Nullable String username) {
        if (profile != null) {
            profile.mUsername = username;
        }
    }

    @Override
    public void updateState(String state, String logMessage, int localizedResId, ConnectionStatus level) {
        Message message = null;
        switch (level) {
            case LEVEL_START:
            case LEVEL_CONNECTING_NO_SERVER_REPLY_YET:
                if ("RECONNECTING".equals(state)) {
                    levelFlag |= LEVEL_FLAG_RECONNECTING;
                }
            // Also reached by fall-through from the two cases above, so those levels post
            // WHAT_CONNECTING too.
            case LEVEL_CONNECTING_SERVER_REPLIED:
            case LEVEL_NONETWORK:
                message = handler.obtainMessage(WHAT_CONNECTING);
                message.obj = context.getString(localizedResId);
                break;
            case LEVEL_AUTH_FAILED:
                levelFlag |= LEVEL_FLAG_AUTH_FAILED;
                break;
            case LEVEL_CONNECTED:
                message = handler.obtainMessage(WHAT_CONNECTED);
                break;
            case LEVEL_NOTCONNECTED:
                // Trace: AUTH_FAILED sets 2, and EXITING lacks bit 1 so it ORs in 1 to give 3.
                // NOPROCESS without disconnect or bit 4 then sees both bits, resets to 0 and posts
                // WHAT_AUTHENTICATION_ERROR.
                if ("NOPROCESS".equals(state)) {
                    if (disconnect) {
                        message = handler.obtainMessage(WHAT_DISCONNECTED);
                    } else if (isLevelFlagContains(LEVEL_FLAG_RECONNECTING)) {
                        levelFlag = 0;
                        message = handler.obtainMessage(WHAT_NO_CONNECTION_ERROR);
                    } else if (isLevelFlagContains(LEVEL_FLAG_AUTH_FAILED) && isLevelFlagContains(LEVEL_FLAG_NOTCONNECTED)) {
                        levelFlag = 0;
                        message = handler.obtainMessage(WHAT_AUTHENTICATION_ERROR);
                    } else {
                        // With no earlier not-connected bit, this only records bit 1 and posts
                        // nothing.
                        levelFlag |= LEVEL_FLAG_NOTCONNECTED;
                    }
                } else if ("EXITING".equals(state)) {
                    if (isLevelFlagContains(LEVEL_FLAG_AUTH_FAILED) && isLevelFlagContains(LEVEL_FLAG_NOTCONNECTED)) {
                        levelFlag = 0;
                        message = handler.obtainMessage(WHAT_AUTHENTICATION_ERROR);
                    } else {
                        levelFlag |= LEVEL_FLAG_NOTCONNECTED;
                    }
                }
                break;
            default:
                break;
        }
        if (message != null) {
            // While a restart is pending, the WHAT_DISCONNECTED that triggers startOpenVpn arrives
            // one second after the NOPROCESS report.
            if (reconnect) {
                handler.sendMessageDelayed(message, RECONNECT_DELAY);
            } else {
                handler.sendMessage(message);
            }
        }
    }
}
