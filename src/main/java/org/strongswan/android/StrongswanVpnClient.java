/*
 * Adapts the strongSwan VPN service to the generic VpnClient contract. The constructor loads the
 * stored profile with id 1, or inserts a default one, and every setter writes its field back
 * through the profile data source. onConnect starts CharonVpnService with the profile id and
 * credentials as extras. Passing a listener binds to VpnStateService, whose callbacks arrive in
 * stateChanged and become VpnState values or error objects. The unreachable flag links an
 * UNREACHABLE error to a later AUTH_FAILED, so that pair is reported as a missing connection
 * rather than bad credentials.
 */
package org.strongswan.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.lib_vpn.VpnClient;
import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.AuthenticationError;
import com.android.lib_vpn.error.CertificateError;
import com.android.lib_vpn.error.NoConnectionError;
import com.android.lib_vpn.error.NotInitializedError;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.CharonVpnService;
import org.strongswan.android.logic.TrustedCertificateManager;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.security.LocalCertificateKeyStoreProvider;

/**
 * The type Strongswan vpn client.
 */
public final class StrongswanVpnClient extends VpnClient implements ServiceConnection, VpnStateService.VpnStateListener {
    /**
     * Static, so getContext returns the context of the most recently constructed client. The weak
     * reference does not keep that context alive, so get() can yield null once it has been
     * collected.
     */
    private static WeakReference<Context> mContext;

    static {
        // Runs once when the class loads, which puts the local certificate key store provider in
        // place before setProfile asks for a KeyStore of that type.
        Security.addProvider(new LocalCertificateKeyStoreProvider());
    }

    /**
     * Non-null only between onConnect and onDisconnect. onDisconnect uses it to tell whether the
     * service was started by this client.
     */
    private Intent startIntent;
    private VpnProfileDataSource dataSource;
    private VpnStateService stateService;
    private VpnProfile profile;
    /**
     * Set by an UNREACHABLE error and cleared when a new connection attempt reports CONNECTING.
     */
    private boolean unreachable;

    /**
     * Instantiates a new Strongswan vpn client.
     *
     * @param context the context
     */
    public StrongswanVpnClient(final @NonNull Context context) {
        super(context);
        mContext = new WeakReference<>(context);
        dataSource = new VpnProfileDataSource(context);
        dataSource.open();
        // Only the profile with id 1 is looked up. The same profile object is reused for every
        // later setter and connection.
        profile = dataSource.getVpnProfile(1L);
        if (profile == null) {
            profile = new VpnProfile();
            // The default profile takes the application's label as its name. Its gateway stays
            // empty until setIpAddress stores one.
            profile.setName(context.getString(context.getApplicationInfo().labelRes));
            profile.setVpnType(VpnType.IKEV2_EAP);
            profile.setGateway("");
            // The returned profile replaces the local one because it carries the id assigned on
            // insert, which saveProfile needs.
            profile = dataSource.insertProfile(profile);
        }
        // The data source is closed again here. saveProfile opens and closes it around each
        // update.
        dataSource.close();
    }

    /**
     * Gets context.
     *
     * @return the context
     */
    public static Context getContext() {
        return mContext.get();
    }

    private void saveProfile(final @NonNull VpnProfile profile) {
        // A profile without a positive id has never been stored, so its changes are kept only in
        // memory.
        if (profile.getId() > 0) {
            dataSource.open();
            dataSource.updateVpnProfile(profile);
            dataSource.close();
        }
    }

    @Nullable
    @Override
    protected String getPassword() {
        if (profile != null) {
            return profile.getPassword();
        }
        return null;
    }

    @Nullable
    @Override
    protected String getUsername() {
        if (profile != null) {
            return profile.getUsername();
        }
        return null;
    }

    @Override
    protected void onConnect() {
        if (profile != null) {
            startIntent = new Intent(context, CharonVpnService.class);
            final Bundle bundle = new Bundle();
            // The service receives the id and credentials together, so credentials set after this
            // call do not reach the running connection.
            bundle.putLong(VpnProfileDataSource.KEY_ID, profile.getId());
            bundle.putString(VpnProfileDataSource.KEY_USERNAME, profile.getUsername());
            bundle.putString(VpnProfileDataSource.KEY_PASSWORD, profile.getPassword());
            startIntent.putExtras(bundle);
            context.startService(startIntent);
        }
    }

    @Override
    protected void onDisconnect() {
        if (startIntent != null) {
            startIntent = null;
            // Sends the service an intent without any profile extras, in place of the connect
            // intent.
            context.startService(new Intent(context, CharonVpnService.class));
        } else {
            // When this client never started the service, no state callback would follow, so
            // Disconnected is reported directly.
            onStateChanged(new VpnState.Disconnected());
        }
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        // The cast assumes the bound service hands out VpnStateService's local binder.
        stateService = ((VpnStateService.LocalBinder) service).getService();
        stateService.registerListener(this);
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        stateService.unregisterListener(this);
        stateService = null;
    }

    @Override
    protected void setIpAddress(final @NonNull String ipAddress) {
        if (profile != null) {
            profile.setGateway(ipAddress);
            saveProfile(profile);
        }
    }

    @Override
    public void setListener(final @Nullable Listener listener) {
        // A null listener detaches from the state service and unbinds. Any other listener binds
        // with BIND_AUTO_CREATE, and onServiceConnected registers this client once the binding
        // completes.
        super.setListener(listener);
        if (listener == null) {
            if (stateService != null) {
                stateService.unregisterListener(this);
                stateService = null;
            }
            try {
                // unbindService throws IllegalArgumentException when this connection is not bound,
                // for example when a null listener is set twice. The exception is printed and
                // ignored.
                context.unbindService(this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            final Intent intent = new Intent(context, VpnStateService.class);
            context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void setPassword(final @Nullable String password) {
        if (profile != null) {
            profile.setPassword(password);
            saveProfile(profile);
        }
    }

    @Override
    public void setProfile(final @NonNull InputStream stream) throws Exception {
        final KeyStore store = KeyStore.getInstance("LocalCertificateStore");
        // Loading with null arguments opens the store without a stream or password before its
        // aliases are read.
        store.load(null, null);
        // remove old entries first
        final Enumeration<String> aliases = store.aliases();
        // Deleting every existing alias first leaves only the certificate read from the stream in
        // the store.
        while (aliases.hasMoreElements()) {
            final String alias = aliases.nextElement();
            store.deleteEntry(alias);
        }

        final CertificateFactory factory = CertificateFactory.getInstance("X.509");
        final X509Certificate certificate = (X509Certificate) factory.generateCertificate(stream);
        // A null alias leaves the naming to the store, so the actual alias is read back on the
        // next line and saved in the profile.
        store.setCertificateEntry(null, certificate);
        final String alias = store.getCertificateAlias(certificate);

        profile.setCertificateAlias(alias);
        saveProfile(profile);
        // Reloads the trusted certificate list so the newly stored certificate is included.
        TrustedCertificateManager.getInstance().load();
    }

    /**
     * Sets remote id.
     *
     * @param remote the remote
     */
    public void setRemoteId(final @NonNull String remote) {
        if (profile != null) {
            profile.setRemoteId(remote);
            saveProfile(profile);
        }
    }

    /**
     * Sets split tunneling.
     *
     * @param splitTunneling the split tunneling
     */
    public void setSplitTunneling(final boolean splitTunneling) {
        if (profile != null) {
            if (splitTunneling) {
                // Only the values 0 and 3 are ever written; the boolean chooses between them.
                profile.setSplitTunneling(0);
            } else {
                // block both IPv4 and IPv6 traffic outside the tunnel
                profile.setSplitTunneling(3);
            }
            saveProfile(profile);
        }
    }

    @Override
    public void setUsername(final @Nullable String username) {
        if (profile != null) {
            profile.setUsername(username);
            saveProfile(profile);
        }
    }

    @Override
    public void stateChanged() {
        // States are reported only when there is no error. DISABLED and DISCONNECTING both become
        // Disconnected, and states not listed are ignored.
        if (VpnStateService.ErrorState.NO_ERROR == stateService.getErrorState()) {
            switch (stateService.getState()) {
                case CONNECTED:
                    onStateChanged(new VpnState.Connected(profile.getGateway()));
                    break;
                case DISABLED:
                case DISCONNECTING:
                    onStateChanged(new VpnState.Disconnected());
                    break;
                case CONNECTING:
                    unreachable = false;
                    onStateChanged(new VpnState.Connecting("Connecting"));
                    break;
                default:
                    break;
            }
        } else {
            switch (stateService.getErrorState()) {
                case UNREACHABLE:
                    // Nothing is reported for this error by itself. For example, UNREACHABLE
                    // followed by AUTH_FAILED yields NoConnectionError, while AUTH_FAILED after a
                    // fresh CONNECTING yields AuthenticationError.
                    unreachable = true;
                    break;
                case AUTH_FAILED:
                    if (unreachable) {
                        onStateChanged(new NoConnectionError());
                    } else {
                        onStateChanged(new AuthenticationError());
                    }
                    break;
                case PEER_AUTH_FAILED:
                    onStateChanged(new CertificateError());
                    break;
                case NOT_INITIALIZED:
                    onStateChanged(new NotInitializedError());
                    break;
                default:
                    // Any other error state is reported as a generic VpnState.Error.
                    onStateChanged(new VpnState.Error());
            }
        }
    }

}
