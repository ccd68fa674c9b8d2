/* Stand-in for the OpenVPN for Android engine (de.blinkt.openvpn.core): the process-wide status
 * feed. Listeners get every state change on the engine's thread. */
package de.blinkt.openvpn.core;

import java.util.ArrayList;
import java.util.List;

public final class VpnStatus {
    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level);

        void setConnectedVPN(String uuid);
    }

    private static final List<StateListener> stateListeners = new ArrayList<>();

    private VpnStatus() {
    }

    public static synchronized void addStateListener(StateListener sl) {
        if (!stateListeners.contains(sl)) {
            stateListeners.add(sl);
        }
    }

    /** No call reaches the listener once this returns. */
    public static synchronized void removeStateListener(StateListener sl) {
        stateListeners.remove(sl);
    }

    public static synchronized void updateStateString(String state, String msg, int resid, ConnectionStatus level) {
        // A copy, so that a listener may unregister itself while being called.
        for (StateListener sl : new ArrayList<>(stateListeners)) {
            sl.updateState(state, msg, resid, level);
        }
    }
}
