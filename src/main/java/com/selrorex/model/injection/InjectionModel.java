/*
 * Keeps injections by name in two maps: those waiting to run and those running. onPreAction moves
 * an injection from waiting to running, and onPostAction or cancel moves it back when done. add
 * activates and registers a new injection, and clear deactivates and drops the waiting ones.
 */
package com.selrorex.model.injection;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class InjectionModel {
    private final Map<String, Injection> injections = new HashMap<>();

    private final Map<String, Injection> active = new HashMap<>();

    // returns a finished injection unless it was replaced meanwhile, in which case it is deactivated
    private void put(@NonNull String name, @NonNull Injection injection) {
        if (injections.containsKey(name)) {
            injection.onInactive();
        } else {
            injections.put(name, injection);
        }
    }

    /**
     * Replaces any waiting injection with the same name. A running one with that name is left
     * alone, and put deactivates it when it returns.
     */
    public void add(@NonNull String name, @NonNull Injection injection) {
        injection.onActive();
        injections.put(name, injection);
    }

    public void onPreAction(@NonNull String name, @Nullable Injection.Callback callback) {
        Injection injection;

        // A repeated pre-action for a running name restarts that same injection rather than taking
        // another from the waiting map.
        if (active.containsKey(name)) {
            injection = active.get(name);
        } else {
            injection = injections.remove(name);
        }

        if (null != injection) {
            active.put(name, injection);
            injection.onPreAction(callback);
        } else if (null != callback) {
            // An unknown name is not an error: the caller gets SUCCESS at once.
            callback.onFinish(name, Injection.Result.SUCCESS);
        }
    }

    public void onPostAction(@NonNull String name) {
        Injection injection = active.remove(name);

        if (null != injection) {
            injection.onPostAction();
            put(name, injection);
        }
    }

    public void cancel(@NonNull String name) {
        Injection injection = active.remove(name);

        if (null != injection) {
            injection.cancel();
            put(name, injection);
        }
    }

    public void clear() {
        // Running injections are not in this map, so they stay active.
        for (Injection i : injections.values()) {
            i.onInactive();
        }
        injections.clear();
    }
}
