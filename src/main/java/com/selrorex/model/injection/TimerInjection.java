/*
 * Groups timer tasks under one injection: a pre-action schedules every task, and a post-action or
 * cancel stops them all. The activation hooks do nothing.
 */
package com.selrorex.model.injection;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class TimerInjection implements Injection {
    private final TimerTask[] tasks;

    public TimerInjection(@NonNull TimerTask[] tasks) {
        this.tasks = tasks;
    }

    @Override
    public void onActive() {

    }

    @Override
    public void onInactive() {

    }

    @Override
    public void onPreAction(@Nullable Callback callback) {
        for (TimerTask task : tasks) {
            task.schedule();
        }
    }

    @Override
    public void onPostAction() {
        for (TimerTask task : tasks) {
            task.cancel();
        }
    }

    @Override
    public void cancel() {
        for (TimerTask task : tasks) {
            task.cancel();
        }
    }


}
