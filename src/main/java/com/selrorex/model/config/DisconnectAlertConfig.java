package com.selrorex.model.config;

/**
 * Disconnect alert preference; off until set.
 */
public final class DisconnectAlertConfig {
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
