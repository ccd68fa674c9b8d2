package com.selrorex.model.config;

/**
 * Plain holder for the Firebase part of tracking config; off until set.
 */
public final class FirebaseConfig {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
