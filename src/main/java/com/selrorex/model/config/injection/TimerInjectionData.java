/*
 * InjectionData subtype chosen when the JSON type is timer. It holds the task array read from
 * tasks, which is null when absent.
 */
package com.selrorex.model.config.injection;

import com.google.gson.annotations.SerializedName;

public final class TimerInjectionData extends InjectionData {
    @SerializedName("tasks")
    private TimerInjectionTaskData[] tasks;

    public TimerInjectionTaskData[] getTasks() {
        return tasks;
    }

    public void setTasks(TimerInjectionTaskData[] tasks) {
        this.tasks = tasks;
    }
}
