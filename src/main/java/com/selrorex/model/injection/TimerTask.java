/*
 * Repeats an action through a shared handler. schedule activates the action and posts the first
 * run after the delay. Each run re-posts itself after the period once the action reports a status,
 * until the run limit is reached or cancel removes pending runs. A task without an action does
 * nothing.
 */
package com.selrorex.model.injection;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.injection.action.Action;

import java.util.concurrent.TimeUnit;

public final class TimerTask implements Runnable {
    /**
     * Created when the class loads, so it is bound to the looper of the thread that first uses the
     * class.
     */
    private static final Handler handler = new Handler();

    private final long delaySeconds;
    private final long periodSeconds;
    private final long execTimes;
    private final Action action;
    private int execCount;
    /**
     * Set by schedule and cleared by cancel; a status reported after cancel posts no repeat.
     */
    private boolean scheduled;

    public TimerTask(long delaySeconds, long periodSeconds, long execTimes, @Nullable Action action) {
        this.delaySeconds = delaySeconds;
        this.periodSeconds = periodSeconds;
        this.execTimes = execTimes;
        this.action = action;
    }

    void schedule() {
        if (null != action) {
            // Resetting the count gives each schedule call the full execTimes runs.
            execCount = 0;
            scheduled = true;

            action.onActive();

            handler.postDelayed(this, delaySeconds > 0 ? TimeUnit.SECONDS.toMillis(delaySeconds) : 0);
        }
    }

    void cancel() {
        if (null != action) {
            scheduled = false;
            action.onInactive();

            handler.removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        if (null != action) {
            // Counted before the action runs. With execTimes 3, runs one and two re-post (3 > 1, 3
            // > 2), and run three stops (3 > 3 is false), giving three runs.
            execCount++;

            action.onAction(new Action.Callback() {
                @Override
                public void onStatus(@NonNull Action.Status status) {
                    // execTimes <= 0 repeats without limit
                    if (scheduled && (execTimes <= 0 || execTimes > execCount)) {
                        handler.postDelayed(TimerTask.this, periodSeconds > 0 ? TimeUnit.SECONDS.toMillis(periodSeconds) : 0);
                    }
                }
            });
        }
    }
}
