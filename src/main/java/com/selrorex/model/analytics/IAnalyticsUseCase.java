package com.selrorex.model.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Reports screens and events to an analytics service.
 */
public interface IAnalyticsUseCase {

    /**
     * The screen now shown; null when the screen is left.
     */
    void screen(@Nullable String screenName);

    void event(@NonNull String action, Object... params);

    void event(@NonNull Event.Category category, @NonNull String action, Object... params);
}
