/*
 * Forwards analytics events and screen names to Firebase Analytics, building each event's name and
 * parameters through CategoryUseCase with the stored tags. enabled starts false, so every call is
 * ignored until setEnabled(true). setEnabled also switches Firebase's own collection on or off.
 */
package com.selrorex.app.model.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.selrorex.model.analytics.Event;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public final class FirebaseAnalyticsUseCase implements IAnalyticsUseCase {
    private FirebaseAnalytics analytics;
    private String tags;
    private boolean enabled;

    public FirebaseAnalyticsUseCase(Context context, String projectId) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void event(String name, Object... args) {
        if (!enabled || null == analytics || TextUtils.isEmpty(name)) return;

        // The tags from setTags go into every event map, and they are null if setTags was never
        // called.
        Map<String, Object> map = CategoryUseCase.event(tags, null, name, args);
        analytics.logEvent(CategoryUseCase.formEventName(map.keySet()), CategoryUseCase.formEventParametersFirebase(map));
    }

    @Override
    public void event(Event.Category category, String name, Object... args) {
        // A null category is dropped like an empty name, so category.getName() below never sees null.
        if (!enabled || null == analytics || null == category || TextUtils.isEmpty(name)) return;

        Map<String, Object> map = CategoryUseCase.event(tags, category.getName(), name, args);
        analytics.logEvent(CategoryUseCase.formEventName(map.keySet()), CategoryUseCase.formEventParametersFirebase(map));
    }

    @Override
    public void screen(String screenName) {
        if (!enabled || null == analytics || TextUtils.isEmpty(screenName)) return;

        // Only the screen name is given; the activity and screen class arguments are passed as
        // null.
        analytics.setCurrentScreen(null, screenName, null);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        analytics.setAnalyticsCollectionEnabled(enabled);
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
