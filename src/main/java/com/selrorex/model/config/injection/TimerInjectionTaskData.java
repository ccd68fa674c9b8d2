/*
 * Gson-mapped timer task: an action plus a run count, a start delay and a period, with delay and
 * period in seconds.
 */
package com.selrorex.model.config.injection;

import com.selrorex.model.config.injection.action.ActionData;
import com.google.gson.annotations.SerializedName;

public final class TimerInjectionTaskData {
    @SerializedName("action")
    private ActionData action;

    /**
     * Stays 0 when the key is absent; no range is checked here.
     */
    @SerializedName("execTimes")
    private int execTimes;

    @SerializedName("delaySeconds")
    private long delaySeconds;


    /**
     * Stored as seconds in a long. Nothing here rejects 0 or negative values.
     */
    @SerializedName("periodSeconds")
    private long periodSeconds;

    public ActionData getAction() {
        return action;
    }

    public long getDelaySeconds() {
        return delaySeconds;
    }

    public int getExecTimes() {
        return execTimes;
    }

    public long getPeriodSeconds() {
        return periodSeconds;
    }

    public void setAction(ActionData action) {
        this.action = action;
    }

    public void setDelaySeconds(long delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    public void setExecTimes(int execTimes) {
        this.execTimes = execTimes;
    }

    public void setPeriodSeconds(long periodSeconds) {
        this.periodSeconds = periodSeconds;
    }
}
