/*
 * Wraps an Action and forwards its four calls unchanged. It also carries a list of statuses that
 * BlockInjection checks results against.
 */
package com.selrorex.model.injection;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.injection.action.Action;

public final class BlockAction implements Action {
    private final Action action;

    /**
     * Statuses that count as a match. BlockInjection treats null as success for a pre-action, but
     * with null it never runs a post-action.
     */
    private final Status[] statuses;

    public BlockAction(@NonNull Action action, @Nullable Status[] statuses) {
        this.action = action;
        this.statuses = statuses;
    }

    @Override
    public void onActive() {
        action.onActive();
    }

    @Override
    public void onInactive() {
        action.onInactive();
    }

    @Override
    public void onAction(@Nullable Callback callback) {
        action.onAction(callback);
    }

    @Override
    public void cancel() {
        action.cancel();
    }

    @Nullable
    public Status[] getStatuses() {
        return statuses;
    }
}
