/*
 * Drives a VPN connection through a state machine and leaves the tunnel itself to subclasses.
 * connect checks addresses and credentials, gets VPN permission through VpnPrepareActivity, then
 * resolves the first configured address with DnsResolvingTask; the resolved IPs are tried one by
 * one through setIpAddress and onConnect. Subclasses report progress through onStateChanged. It
 * retries the next IP on connection or authentication errors, can verify a Connected state with
 * IpAddressCheckingTask, and notifies the listener. When an address's IPs run out the next address
 * is resolved, and when addresses run out the client disconnects with a NoConnectionError.
 */
package com.android.lib_vpn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.lib_vpn.error.AuthenticationError;
import com.android.lib_vpn.error.EmptyAddressError;
import com.android.lib_vpn.error.EmptyCredentialsError;
import com.android.lib_vpn.error.NoConnectionError;
import com.android.lib_vpn.error.NoNetworkError;

import java.io.InputStream;

public abstract class VpnClient implements OnVpnPrepareCallback {
    public interface Listener {
        void onVpnStateChanged(@NonNull VpnClient client, @NonNull VpnState state);
    }

    /**
     * Status texts carried by Connecting states, telling the listener which step is running.
     */
    protected static final String STATUS_ADDRESS_SWITCHING = "Location switching";
    protected static final String STATUS_CHANGE_IP = "Changing ip";
    protected static final String STATUS_DNS_RESOLVING = "Dns resolving";
    protected static final String STATUS_IP_ADDRESS_CHECKING = "Server checking";
    protected static final String STATUS_IP_ADDRESS_SWITCHING = "Server switching";

    /**
     * With a limit of 1, the first AuthenticationError moves to another IP and a second one in the
     * same attempt is left as the final state.
     */
    private static final int MAX_AUTH_ERROR_COUNT = 1;

    protected final Context context;

    private VpnState state = new VpnState.Disconnected();

    /**
     * The error to show once the subclass reports Disconnected. byUser records whether the user
     * started the current transition and is copied into each new state.
     */
    private VpnState.Error error;
    private boolean byUser;

    /**
     * Configured host names, resolved in order; addressIndex points at the one in use.
     */
    private String[] addresses;
    private int addressIndex;

    /**
     * IPs from DNS for the current address; ipAddressIndex points at the one handed to the
     * subclass.
     */
    private String[] ipAddresses;
    private int ipAddressIndex;
    private int authErrorCount;

    private boolean ipAddressCheckEnabled;
    private String ipAddressCheckUrl;
    private long ipAddressCheckDelayMillis;
    private long ipAddressCheckConnectTimeoutMillis;
    private long ipAddressCheckRepeatIntervalMillis;
    private int ipAddressCheckRepeatMaxCount;

    private String dnsUrl;

    private AsyncTask dnsResolvingTask;
    private AsyncTask ipAddressCheckingTask;

    private Listener listener;

    protected VpnClient(@NonNull Context context) {
        this.context = context;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports itself connected.
        return manager != null && manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Both tasks are cancelled so a late result cannot restart connecting. The reason is stored,
     * then the subclass tears down; the stored error replaces the Disconnected state the subclass
     * reports afterwards.
     */
    private void onDisconnect(final boolean byUser, @Nullable VpnState.Error error) {
        if (dnsResolvingTask != null) {
            dnsResolvingTask.cancel(true);
            dnsResolvingTask = null;
        }
        if (ipAddressCheckingTask != null) {
            ipAddressCheckingTask.cancel(true);
            ipAddressCheckingTask = null;
        }
        this.byUser = byUser;
        this.error = error;
        onDisconnect();
    }

    /**
     * Advances to the next configured address. For example, with two addresses, index 1 becomes 2,
     * which is past the end, so the client gives up with NoConnectionError.
     */
    private void switchAddress() {
        if (addresses != null) {
            addressIndex++;
            if (addressIndex < addresses.length) {
                onStateChanged(new VpnState.Connecting(STATUS_ADDRESS_SWITCHING));
                switchAddress(addresses[addressIndex]);
            } else {
                onDisconnect(false, new NoConnectionError());
            }
        }
    }

    private void switchAddress(@NonNull String address) {
        // An earlier resolution is cancelled so only the newest one can deliver IPs.
        if (dnsResolvingTask != null) {
            dnsResolvingTask.cancel(true);
        }
        if (isNetworkAvailable()) {
            dnsResolvingTask = new DnsResolvingTask(this, dnsUrl).execute(address);
        } else {
            // Without a network no lookup starts, and NoNetworkError becomes the shown state.
            onStateChanged(new NoNetworkError());
        }
    }

    private void switchIpAddress(@NonNull String ipAddress) {
        setIpAddress(ipAddress);
        onConnect();
    }

    /**
     * Moves a connected client to the next IP of the current address, wrapping around; with three
     * IPs, index 2 becomes 0. It needs at least two IPs and counts as a user action.
     */
    public final void changeIp() {
        if (VpnState.isConnected(state) && ipAddresses.length > 1) {
            authErrorCount = 0;
            ipAddressIndex++;
            if (ipAddressIndex >= ipAddresses.length) {
                ipAddressIndex = 0;
            }
            byUser = true;
            onStateChanged(new VpnState.Connecting(STATUS_CHANGE_IP));
            switchIpAddress(ipAddresses[ipAddressIndex]);
        }
    }

    public final void connect(boolean byUser) {
        // While already connected or connecting, the listener just hears the current state again
        // and no new attempt starts.
        if (VpnState.isConnected(state) || VpnState.isConnecting(state)) {
            if (listener != null) {
                listener.onVpnStateChanged(this, state);
            }
        } else if (addresses == null || addresses.length == 0) {
            onStateChanged(new EmptyAddressError());
        } else {
            String user = getUsername();
            String pass = getPassword();
            if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pass)) {
                onStateChanged(new EmptyCredentialsError());
            } else {
                this.byUser = byUser;
                // A leftover error is cleared so it cannot replace the Disconnected state of this
                // attempt.
                error = null;
                onStateChanged(new VpnState.Prepare());
                // The flow continues in onVpnPrepared or onVpnInterrupted once the user has
                // answered.
                VpnPrepareActivity.prepare(context, this);
            }
        }
    }

    public final void disconnect(boolean byUser) {
        // There is nothing to tear down, so the listener just hears the current state again.
        if (VpnState.isDisconnected(state) || VpnState.isError(state)) {
            if (listener != null) {
                listener.onVpnStateChanged(this, state);
            }
        } else {
            onDisconnect(byUser, null);
        }
    }

    public void error(@NonNull VpnState.Error error) {
        // Errors that arrive after the client is already disconnected or in error are ignored.
        if (!VpnState.isDisconnected(state) && !VpnState.isError(state)) {
            onDisconnect(false, error);
        }
    }

    @Nullable
    protected abstract String getPassword();

    @NonNull
    public final VpnState getState() {
        return state;
    }

    @Nullable
    protected abstract String getUsername();

    protected abstract void onConnect();

    protected abstract void onDisconnect();

    /**
     * Called by the check task on success: it publishes the Connected state that onStateChanged
     * held back, then clears byUser.
     */
    final void onIpAddressConnected(@NonNull String address) {
        state = new VpnState.Connected(address);
        state.setByUser(byUser);
        byUser = false;
        if (listener != null) {
            listener.onVpnStateChanged(this, state);
        }
    }

    protected final void onStateChanged(@NonNull VpnState state) {
        // Once an error is shown, the Disconnected that the subclass reports after teardown is
        // dropped, so the error stays visible.
        if (VpnState.isError(this.state) && VpnState.isDisconnected(state)) {
            return;
        }
        state.setByUser(byUser);
        this.state = state;

        if (VpnState.isConnected(state)) {
            if (ipAddressCheckEnabled && !TextUtils.isEmpty(ipAddressCheckUrl)) {
                ipAddressCheckingTask = new IpAddressCheckingTask(this, ((VpnState.Connected) state).getAddress(),
                        ipAddressCheckUrl, ipAddressCheckDelayMillis, ipAddressCheckConnectTimeoutMillis,
                        ipAddressCheckRepeatIntervalMillis, ipAddressCheckRepeatMaxCount).execute();
                // The listener is not told yet; the check task later reports Connected or switches
                // to another IP.
                return;
            } else {
                byUser = false;
            }
        } else if (VpnState.isDisconnected(state)) {
            if (error != null) {
                // The error stored by onDisconnect is what the listener sees in place of
                // Disconnected.
                this.state = error;
            }
            byUser = false;
        } else if (VpnState.isError(state)) {
            if (state instanceof NoConnectionError) {
                // A connection error from the subclass moves on to the next IP, then to the next
                // address.
                switchIpAddress();
            } else if (state instanceof AuthenticationError) {
                authErrorCount++;
                if (authErrorCount <= MAX_AUTH_ERROR_COUNT) {
                    switchIpAddress();
                }
            } else {
                // Any other error ends the attempt, so the user flag is reset.
                byUser = false;
            }
        }

        if (listener != null) {
            listener.onVpnStateChanged(this, this.state);
        }
    }

    @Override
    public final void onVpnInterrupted() {
        onStateChanged(new VpnState.Disconnected());
    }

    @Override
    public final void onVpnPrepared() {
        addressIndex = 0;
        authErrorCount = 0;
        // Every new attempt starts at the first address with a fresh authentication error count.
        switchAddress(addresses[addressIndex]);
    }

    public final void setAddresses(@Nullable String[] addresses) {
        this.addresses = addresses;
    }

    public final void setDnsUrl(@Nullable String dnsUrl) {
        this.dnsUrl = dnsUrl;
    }

    protected abstract void setIpAddress(@NonNull String ipAddress);

    public final void setIpAddressCheckConnectTimeoutMillis(long connectTimeoutMillis) {
        this.ipAddressCheckConnectTimeoutMillis = connectTimeoutMillis;
    }

    public final void setIpAddressCheckDelayMillis(long delayMillis) {
        this.ipAddressCheckDelayMillis = delayMillis;
    }

    public final void setIpAddressCheckEnabled(boolean enabled) {
        this.ipAddressCheckEnabled = enabled;
    }

    public final void setIpAddressCheckRepeatIntervalMillis(long repeatIntervalMillis) {
        this.ipAddressCheckRepeatIntervalMillis = repeatIntervalMillis;
    }

    public final void setIpAddressCheckRepeatMaxCount(int repeatMaxCount) {
        this.ipAddressCheckRepeatMaxCount = repeatMaxCount;
    }

    public final void setIpAddressCheckUrl(@Nullable String ipAddressCheckUrl) {
        this.ipAddressCheckUrl = ipAddressCheckUrl;
    }

    /**
     * Called with the result of DnsResolvingTask; connecting restarts at the first resolved IP.
     */
    final void setIpAddresses(@NonNull String[] ipAddresses) {
        this.ipAddresses = ipAddresses;
        ipAddressIndex = 0;
        switchIpAddress(this.ipAddresses[ipAddressIndex]);
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public abstract void setPassword(@Nullable String password);

    public abstract void setProfile(@NonNull InputStream inputStream) throws Exception;

    public abstract void setUsername(@Nullable String username);

    /**
     * Moves to the next IP and does nothing before any IPs have been resolved. For example, with
     * two IPs, index 1 becomes 2, which is past the end, so the next address is tried.
     */
    final void switchIpAddress() {
        if (ipAddresses != null) {
            ipAddressIndex++;
            if (ipAddressIndex < ipAddresses.length) {
                onStateChanged(new VpnState.Connecting(STATUS_IP_ADDRESS_SWITCHING));
                switchIpAddress(ipAddresses[ipAddressIndex]);
            } else {
                switchAddress();
            }
        }
    }
}
