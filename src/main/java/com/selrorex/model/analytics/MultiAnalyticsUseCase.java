/*
 * Forwards every screen and event call to each wrapped IAnalyticsUseCase, in the order they were
 * passed to the constructor, so several analytics backends receive identical calls.
 */
package com.selrorex.model.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class MultiAnalyticsUseCase implements IAnalyticsUseCase {
    private final IAnalyticsUseCase[] analyticsUseCases;

    /**
     * The varargs array is stored as given; an empty array makes every call do nothing.
     */
    public MultiAnalyticsUseCase(IAnalyticsUseCase... analyticsUseCases) {
        this.analyticsUseCases = analyticsUseCases;
    }

    @Override
    public void screen(@Nullable String screenName) {
        // An exception thrown by one delegate stops the loop, and the delegates after it are
        // skipped.
        for (IAnalyticsUseCase analyticsUseCase : analyticsUseCases) {
            analyticsUseCase.screen(screenName);
        }
    }

    @Override
    public void event(@NonNull String action, Object... params) {
        for (IAnalyticsUseCase analyticsUseCase : analyticsUseCases) {
            analyticsUseCase.event(action, params);
        }
    }

    @Override
    public void event(@NonNull Event.Category category, @NonNull String action, Object... params) {
        for (IAnalyticsUseCase analyticsUseCase : analyticsUseCases) {
            analyticsUseCase.event(category, action, params);
        }
    }
}
