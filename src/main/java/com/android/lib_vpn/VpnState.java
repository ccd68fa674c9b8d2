/*
 * Models VPN client states as a small class hierarchy. Callers test the kind with the static
 * helpers, which are instanceof checks, so any subclass of Error also counts as an error. Each
 * state also records whether the user started the change that led to it.
 */
package com.android.lib_vpn;

import android.support.annotation.NonNull;

public class VpnState {
    public static boolean isConnected(@NonNull VpnState state) {
        return state instanceof Connected;
    }

    public static boolean isConnecting(@NonNull VpnState state) {
        return state instanceof Connecting;
    }

    public static boolean isDisconnected(@NonNull VpnState state) {
        return state instanceof Disconnected;
    }

    public static boolean isError(@NonNull VpnState state) {
        return state instanceof Error;
    }

    private boolean byUser = false;

    public final boolean byUser() {
        return byUser;
    }

    /**
     * Package-private, so only the client sets this, when it publishes a state.
     */
    final void setByUser(boolean byUser) {
        this.byUser = byUser;
    }

    public static class Error extends VpnState {
    }

    public static final class Connected extends VpnState {
        private final String address;
        private final long timeMillis;

        public Connected(String address) {
            this.address = address;
            // The time stamp is taken when this state object is constructed.
            this.timeMillis = System.currentTimeMillis();
        }

        public String getAddress() {
            return address;
        }

        public long getTimeMillis() {
            return timeMillis;
        }
    }

    public static final class Connecting extends VpnState {
        private final String status;

        public Connecting(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }

    public static final class Disconnected extends VpnState {
    }

    public static final class None extends VpnState {
    }

    public static final class Prepare extends VpnState {
    }
}
