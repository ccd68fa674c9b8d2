/*
 * Gson-mapped result of the timer request: the JSON "enabled" flag and "installs" object fill the
 * two fields, and absent keys leave them false and null.
 */
package com.selrorex.model.user;

import com.google.gson.annotations.SerializedName;

public final class UserTimer {
    @SerializedName("enabled")
    private boolean enabled;
    @SerializedName("installs")
    private UserReferrer referrer;

    public UserReferrer getReferrer() {
        return referrer;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setReferrer(UserReferrer referrer) {
        this.referrer = referrer;
    }
}
