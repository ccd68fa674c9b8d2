/*
 * Runs at most one SessionTimer countdown and republishes it: each tick from the timer, and each
 * stop, triggers notify(this), and accept hands a subscriber the duration, the time left and the
 * warning threshold. A timer is created only after setSessionTimerConfig supplies a config with a
 * positive duration and setEnabled(true) has been called, so both must come before
 * startSessionTimer. Resets restart the same timer and are counted so that isCanBeReset can apply
 * the config's interval and count limits.
 */
package com.selrorex.model.timer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.SubscribableUseCase;

public final class SessionTimerUseCase extends SubscribableUseCase<SessionTimerUseCase.Subscriber>
        implements SessionTimer.Listener {
    private boolean enabled;

    private SessionTimerConfig config;
    @Nullable
    private SessionTimer timer;

    private long resetLastMillis;
    private int resetCount;

    @Override
    public void accept(Subscriber subscriber) {
        if (timer != null) {
            subscriber.onSessionTimerTick(
                    timer.getDurationMillis(),
                    timer.getLeftTimeMillis(),
                    config != null ? config.getWarningMillis() : 0L
            );
        } else {
            // With no timer every value is zero, which is what subscribers get after
            // stopSessionTimer.
            subscriber.onSessionTimerTick(0L, 0L, 0L);
        }
    }

    public boolean isCanBeReset() {
        if (config == null) {
            return true;
        }

        // For example, with a 60000 ms interval and the last start or reset 30000 ms ago, this
        // returns false.
        if (System.currentTimeMillis() - resetLastMillis < config.getResetIntervalMillis()) {
            return false;
        }

        if (config.getResetMaxCount() > 0 && resetCount >= config.getResetMaxCount()) {
            return false;
        }

        return true;
    }

    @Override
    public void onSessionTimerTick(@NonNull SessionTimer timer, long leftTimeMillis) {
        notify(this);
    }

    /**
     * Does not consult isCanBeReset, so the limits hold only if callers check it first. With no
     * timer nothing happens and the count is unchanged.
     */
    public void resetSessionTimer() {
        if (timer != null) {
            timer.cancel();
            timer.start();

            resetLastMillis = System.currentTimeMillis();
            resetCount++;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;

        // Enabling does not start a timer; startSessionTimer must still be called.
        if (!enabled) {
            stopSessionTimer();
        }
    }

    public void setSessionTimerConfig(@NonNull SessionTimerConfig config) {
        this.config = config;
    }

    public void startSessionTimer() {
        if (timer != null) {
            return;
        }

        if (!enabled) {
            return;
        }

        SessionTimerConfig cfg = this.config;
        if (cfg == null || cfg.getDurationMillis() <= 0L) {
            return;
        }

        timer = new SessionTimer(cfg.getDurationMillis());
        timer.setListener(this);
        timer.start();

        // Starting counts as the latest reset, so the interval wait begins now and the reset count
        // starts over.
        resetLastMillis = System.currentTimeMillis();
        resetCount = 0;
    }

    public void stopSessionTimer() {
        if (timer != null) {
            // Detaching first means the discarded timer can no longer call back into this use
            // case.
            timer.setListener(null);
            timer.cancel();
            timer = null;
            notify(this);
        }
    }

    public interface Subscriber {
        void onSessionTimerTick(long durationMillis, long leftTimeMillis, long warningMillis);
    }
}
