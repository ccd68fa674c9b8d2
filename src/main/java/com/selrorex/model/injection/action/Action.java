package com.selrorex.model.injection.action;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface Action {
    void onActive();
    void onInactive();
    void onAction(@Nullable Callback callback);
    void cancel();

    /**
     * Callback values reported by actions; no action emits ANY.
     */
    enum Status {
        ANY, PREPARE, START, SUCCESS, CANCEL, ERROR
    }

    interface Callback {
        void onStatus(@NonNull Status status);
    }
}
