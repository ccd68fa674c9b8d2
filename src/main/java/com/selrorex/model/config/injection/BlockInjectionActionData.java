/*
 * Gson-mapped step of a block injection: an on/off flag, a list of status strings and the action
 * to run.
 */
package com.selrorex.model.config.injection;

import com.selrorex.model.config.injection.action.ActionData;
import com.google.gson.annotations.SerializedName;

public final class BlockInjectionActionData {
    @SerializedName("enabled")
    private boolean enabled;

    /**
     * Read from the JSON key continueStatuses, and preStatusTriggers is also accepted when
     * reading; Gson writes only continueStatuses.
     */
    @SerializedName(value = "continueStatuses", alternate = "preStatusTriggers")
    private String[] statuses;

    /**
     * The concrete action class is chosen from its type label by the adapter registered in
     * InjectionMapper.
     */
    @SerializedName("action")
    private ActionData action;

    public ActionData getAction() {
        return action;
    }

    public String[] getStatuses() {
        return statuses;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAction(ActionData action) {
        this.action = action;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStatuses(String[] statuses) {
        this.statuses = statuses;
    }
}
