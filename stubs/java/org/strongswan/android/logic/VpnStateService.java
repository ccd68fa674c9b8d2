/* Stand-in for the strongSwan VPN client app (org.strongswan.android.logic): holds the connection
 * state and error of the VPN engine (CharonVpnService) and tells bound listeners about changes.
 * Changes are applied and announced on the main thread, and only when a value changed; a listener
 * is not called when it registers. ErrorState.NOT_INITIALIZED is not upstream: the app expects a
 * modified strongSwan that has it. */
package org.strongswan.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class VpnStateService extends Service {
    public enum State {
        DISABLED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
    }

    public enum ErrorState {
        NO_ERROR,
        AUTH_FAILED,
        PEER_AUTH_FAILED,
        UNREACHABLE,
        NOT_INITIALIZED,
    }

    public interface VpnStateListener {
        void stateChanged();
    }

    public class LocalBinder extends Binder {
        public VpnStateService getService() {
            return VpnStateService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<VpnStateListener> mListeners = new ArrayList<>();
    private State mState = State.DISABLED;
    private ErrorState mError = ErrorState.NO_ERROR;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** Call on the main thread. */
    public void registerListener(VpnStateListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /** Call on the main thread. */
    public void unregisterListener(VpnStateListener listener) {
        mListeners.remove(listener);
    }

    public State getState() {
        return mState;
    }

    public ErrorState getErrorState() {
        return mError;
    }

    /**
     * Sets state and error together, from any thread. They are set at once so that listeners never
     * see a new state next to a stale error. Listeners are called on the main thread if either
     * value changed.
     */
    public void setState(final State state, final ErrorState error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState == state && mError == error) {
                    return;
                }
                mState = state;
                mError = error;
                // A copy, so that a listener may unregister itself while being called.
                for (VpnStateListener listener : new ArrayList<>(mListeners)) {
                    listener.stateChanged();
                }
            }
        });
    }
}
