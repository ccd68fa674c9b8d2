package com.selrorex.model.client;

import com.android.lib_vpn.VpnState;

/**
 * Ends a free session when its timer runs out; the UI shows the session length with it.
 */
public class SessionEndedError extends VpnState.Error {
    private final long duration;

    /**
     * @param durationMillis the length of the session that ended, in milliseconds
     */
    public SessionEndedError(long durationMillis) {
        this.duration = durationMillis;
    }

    /**
     * The session length in milliseconds.
     */
    public long getDuration() {
        return duration;
    }
}
