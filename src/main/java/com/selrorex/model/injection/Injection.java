/*
 * Contract for a named step run around an action. onActive and onInactive bracket its
 * availability, onPreAction runs it and reports through Callback, onPostAction follows the action,
 * and cancel stops a run in progress.
 */
package com.selrorex.model.injection;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface Injection {
    enum Result {
        SUCCESS, FAILURE, CANCEL
    }

    String NAME_RETURN_FOCUS = "return_focus";

    String NAME_CONNECT = "connect";

    String NAME_CONNECTED = "connected";

    String NAME_LAUNCH = "launch";

    String NAME_LOCATIONS = "locations";

    String NAME_LOCATIONS_CANCEL = "locations_cancel";

    String NAME_SETTINGS = "settings";

    String NAME_RATE_CANCELED = "rate_canceled";

    String NAME_RENEW_SESSION = "renew_session";

    String NAME_SELECT_LOCATION = "select_location";

    String NAME_SELECT_DEFAULT_LOCATION = "select_default_location";

    String NAME_DISCONNECT = "disconnect";

    /**
     * onPrepare and onStart are optional no-op hooks. Only onFinish, which carries the SUCCESS,
     * FAILURE or CANCEL result, must be implemented.
     */
    abstract class Callback {
        public void onPrepare(@NonNull String name) {
        }

        public void onStart(@NonNull String name) {
        }

        public abstract void onFinish(@NonNull String name, @NonNull Result result);
    }

    void onActive();

    void onInactive();

    void onPreAction(@Nullable Callback callback);

    void onPostAction();

    void cancel();
}
