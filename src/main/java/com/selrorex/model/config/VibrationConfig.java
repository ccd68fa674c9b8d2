package com.selrorex.model.config;

/**
 * Vibration preference; the duration is in milliseconds. Off with a zero duration until set.
 */
public final class VibrationConfig {
    private boolean enabled;
    private long duration;

    public long getDuration() {
        return duration;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
