/*
 * Holds the mutable settings that SessionTimerUseCase reads for the session timer: an on/off flag,
 * a RemoveTimerFlow, the countdown length, the warning threshold and two limits on manual resets.
 * The shorter constructors chain into the six-argument one. They fill in enabled with
 * RemoveTimerFlow.DISABLED, a duration of 3600000 ms (one hour), a warning of 600000 ms (ten
 * minutes) and zero for both reset limits. Setters store values without any checks.
 */
package com.selrorex.model.timer;

import com.selrorex.model.client.RemoveTimerFlow;

public final class SessionTimerConfig {
    private boolean enabled;

    private RemoveTimerFlow removeTimerFlow;
    /**
     * Read only when SessionTimerUseCase creates a timer. A value of zero or less stops
     * startSessionTimer from creating one, and changing it later does not alter a timer that is
     * already running.
     */
    private long durationMillis;
    private long warningMillis;
    /**
     * Minimum gap between resets, checked in isCanBeReset. With 0 the elapsed time is not below it
     * unless the clock goes back, so no wait is imposed.
     */
    private long resetIntervalMillis;
    /**
     * Zero or less means the number of resets is not capped.
     */
    private int resetMaxCount;

    public SessionTimerConfig() {
        this(true, RemoveTimerFlow.DISABLED);
    }

    public SessionTimerConfig(boolean enabled, RemoveTimerFlow removeTimerFlow) {
        this(enabled, removeTimerFlow, 3600000L, 600000L);
    }

    public SessionTimerConfig(boolean enabled, RemoveTimerFlow removeTimerFlow, long durationMillis, long warningMillis) {
        this(enabled, removeTimerFlow, durationMillis, warningMillis, 0L, 0);
    }

    public SessionTimerConfig(boolean enabled, RemoveTimerFlow removeTimerFlow, long durationMillis, long warningMillis, long resetIntervalMillis, int resetMaxCount) {
        this.enabled = enabled;
        this.removeTimerFlow = removeTimerFlow;
        this.durationMillis = durationMillis;
        this.warningMillis = warningMillis;
        this.resetIntervalMillis = resetIntervalMillis;
        this.resetMaxCount = resetMaxCount;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public RemoveTimerFlow getRemoveTimerFlow() {
        return removeTimerFlow;
    }

    public long getResetIntervalMillis() {
        return resetIntervalMillis;
    }

    public int getResetMaxCount() {
        return resetMaxCount;
    }

    public long getWarningMillis() {
        return warningMillis;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRemoveTimerFlow(RemoveTimerFlow removeTimerFlow) {
        this.removeTimerFlow = removeTimerFlow;
    }

    public void setResetIntervalMillis(long resetIntervalMillis) {
        this.resetIntervalMillis = resetIntervalMillis;
    }

    public void setResetMaxCount(int resetMaxCount) {
        this.resetMaxCount = resetMaxCount;
    }

    public void setWarningMillis(long warningMillis) {
        this.warningMillis = warningMillis;
    }
}
