package com.selrorex.model.timer;

import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Counts a session down once a second. Ticks arrive on the thread that called start(), which is
 * the main thread for every caller; the last tick reports 0 left. start() always begins again from
 * the full duration.
 */
public final class SessionTimer {
    private static final long TICK_INTERVAL_MILLIS = 1000L;

    private final long durationMillis;
    private long leftTimeMillis;

    @Nullable
    private Listener listener;
    @Nullable
    private CountDownTimer timer;

    public SessionTimer(long durationMillis) {
        this.durationMillis = durationMillis;
        // Until the first tick the whole duration is left.
        this.leftTimeMillis = durationMillis;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public long getLeftTimeMillis() {
        return leftTimeMillis;
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    /**
     * Stops the ticks; the time left keeps its last value until the next start().
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Starts from the full duration. A running countdown is replaced, so it never ticks twice.
     */
    public void start() {
        cancel();
        leftTimeMillis = durationMillis;

        final CountDownTimer countDownTimer = new CountDownTimer(durationMillis, TICK_INTERVAL_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (timer != this) {
                    return;
                }
                onSessionTimerTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (timer != this) {
                    return;
                }
                timer = null;
                onSessionTimerTick(0L);
            }
        };
        timer = countDownTimer;
        countDownTimer.start();
    }

    private void onSessionTimerTick(long leftTimeMillis) {
        this.leftTimeMillis = Math.max(0L, leftTimeMillis);
        // Read once, because the listener may detach itself or cancel this timer while handling
        // the tick.
        Listener listener = this.listener;
        if (listener != null) {
            listener.onSessionTimerTick(this, this.leftTimeMillis);
        }
    }

    public interface Listener {
        void onSessionTimerTick(@NonNull SessionTimer timer, long leftTimeMillis);
    }
}
