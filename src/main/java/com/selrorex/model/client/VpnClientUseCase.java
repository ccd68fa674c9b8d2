/*
 * Wraps a single current VpnClient, which may be null, and forwards commands and settings to it,
 * doing nothing while no client is set. Protocol-specific settings reach the client only when it
 * is the matching implementation. The use case registers itself as the client's listener, so each
 * state change calls notify, and accept hands an observer the current state.
 */
package com.selrorex.model.client;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.lib_vpn.Protocol;
import com.android.lib_vpn.VpnClient;
import com.android.lib_vpn.VpnState;
import com.selrorex.model.SubscribableUseCase;

import de.blinkt.openvpn.OpenVpnClient;

import java.io.InputStream;

import org.strongswan.android.StrongswanVpnClient;

public final class VpnClientUseCase extends SubscribableUseCase<VpnClientUseCase.Observer> implements VpnClient.Listener {

    /**
     * Null until setVpnClient is given one; the forwarding methods check it before each use.
     */
    @Nullable
    private VpnClient client;

    @Override
    public void accept(Observer observer) {
        observer.onVpnClientStateChanged(getState());
    }

    public void changeIp() {
        if (null != client) {
            client.changeIp();
        }
    }

    public void connect(boolean firstAttempt) {
        if (null != client) {
            client.connect(firstAttempt);
        }
    }

    public void disconnect(boolean fromNetwork) {
        if (null != client) {
            client.disconnect(fromNetwork);
        }
    }

    public void error(@NonNull VpnState.Error error) {
        if (null != client) {
            client.error(error);
        }
    }

    @Nullable
    public VpnClient getClient() {
        return client;
    }

    @NonNull
    public VpnState getState() {
        // With no client this returns a new VpnState.None each call, so observers still receive a
        // non-null state.
        return (null != client) ? client.getState() : new VpnState.None();
    }

    @Override
    public void onVpnStateChanged(@NonNull VpnClient client, @NonNull VpnState vpnState) {
        notify(this);
    }

    public void setAddresses(@Nullable String[] addresses) {
        if (null != client) {
            client.setAddresses(addresses);
        }
    }

    public void setDnsUrl(@Nullable String dnsUrl) {
        if (null != client) {
            client.setDnsUrl(dnsUrl);
        }
    }

    public void setPassword(@Nullable String password) {
        if (null != client) {
            client.setPassword(password);
        }
    }

    public void setPort(@Nullable String port) {
        // Ports apply only to an OpenVpnClient; for any other client, or none, the value is
        // dropped.
        if (null != client && client instanceof OpenVpnClient) {
            ((OpenVpnClient) client).setPort(port);
        }
    }

    public void setProfile(@NonNull InputStream in) {
        if (null != client) {
            // Any exception from setProfile is printed and swallowed, so callers get no signal
            // that the profile was not set.
            try {
                client.setProfile(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setProtocol(@NonNull Protocol protocol) {
        if (null != client && client instanceof OpenVpnClient) {
            ((OpenVpnClient) client).setProtocol(protocol);
        }
    }

    public void setSplitTunneling(boolean enabled) {
        // Split tunneling applies only to a StrongswanVpnClient.
        if (null != client && client instanceof StrongswanVpnClient) {
            ((StrongswanVpnClient) client).setSplitTunneling(enabled);
        }
    }

    public void setUsername(@Nullable String username) {
        if (null != client) {
            client.setUsername(username);
        }
    }

    public void setVpnClient(@Nullable VpnClient client) {
        // The same instance returns early so its listener is not reset; while the old client is
        // connected or connecting, a different client or null is also ignored and gets no
        // listener.
        if (null != this.client) {
            // the current client is kept while it is connected or connecting
            if (this.client == client || VpnState.isConnected(this.client.getState()) || VpnState.isConnecting(this.client.getState())) {
                return;
            }
            // The old client is detached first so its later state changes no longer notify this
            // use case.
            this.client.setListener(null);
        }
        if (null != client) {
            client.setListener(this);
        }
        this.client = client;
    }

    public interface Observer {

        void onVpnClientStateChanged(@NonNull VpnState vpnState);
    }
}
