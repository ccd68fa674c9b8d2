package com.selrorex.model.injection.action;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface Action {
    void onActive();
    void onInactive();
    void onAction(@Nullable Callback callback);
    void cancel();

    /**
     * Callback values reported by actions; ANY is not emitted by any action shown here.
     */
    enum Status {
        ANY, PREPARE, START, SUCCESS, CANCEL, ERROR
    }

    interface Callback {
        void onStatus(@NonNull Status status);
    }
}
