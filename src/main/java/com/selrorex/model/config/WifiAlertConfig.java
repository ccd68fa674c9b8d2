package com.selrorex.model.config;

/**
 * Alert offered when the device joins a Wi-Fi network; the intervals are in seconds. Off, with
 * null texts and zero intervals, until set.
 */
public final class WifiAlertConfig {
    private boolean enable;
    private String title;
    private String message;
    private long intervalSeconds;
    private long unusedIntervalSeconds;

    public long getIntervalSeconds() {
        return intervalSeconds;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public long getUnusedIntervalSeconds() {
        return unusedIntervalSeconds;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setIntervalSeconds(long intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnusedIntervalSeconds(long unusedIntervalSeconds) {
        this.unusedIntervalSeconds = unusedIntervalSeconds;
    }
}
