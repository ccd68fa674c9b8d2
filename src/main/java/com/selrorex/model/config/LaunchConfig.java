/*
 * Holds one interval in seconds, whose default is set in the constructor.
 */
package com.selrorex.model.config;

public final class LaunchConfig {
    private long unusedIntervalSeconds;

    public LaunchConfig() {
        // 60 * 60 * 2 = 7200 seconds, that is two hours, kept until a setter replaces it.
        setUnusedIntervalSeconds(60 * 60 * 2);
    }

    public long getUnusedIntervalSeconds() {
        return unusedIntervalSeconds;
    }

    public void setUnusedIntervalSeconds(long unusedIntervalSeconds) {
        this.unusedIntervalSeconds = unusedIntervalSeconds;
    }
}
