/*
 * Holds a Facebook on/off flag and application id as a plain mutable bean. Both start false and
 * null until setters or a deserializer fill them.
 */
package com.selrorex.model.config;

public final class FacebookConfig {
    private boolean enabled;
    private String applicationId;

    public String getApplicationId() {
        return applicationId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
