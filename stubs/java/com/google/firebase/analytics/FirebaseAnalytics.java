/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics): the members the app
 * calls, with no network. The one instance keeps the events it is sent so a test can see an event
 * arrive; the members below the app's are for test code only.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final List<LoggedEvent> events = new ArrayList<>();
    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    @NonNull
    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Kept only while collection is enabled, as the real library drops events then.
     */
    public synchronized void logEvent(@NonNull String name, @Nullable Bundle params) {
        if (collectionEnabled) {
            events.add(new LoggedEvent(name));
        }
    }

    /**
     * The real library ignores a call without an activity, and the app passes none.
     */
    public void setCurrentScreen(@Nullable Activity activity, @Nullable String screenName,
                                 @Nullable String screenClassOverride) {
    }

    public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    // For test code only.

    @NonNull
    public synchronized List<LoggedEvent> getLoggedEvents() {
        return new ArrayList<>(events);
    }

    public synchronized void clear() {
        events.clear();
        collectionEnabled = true;
    }

    public static final class LoggedEvent {
        private final String name;

        LoggedEvent(@NonNull String name) {
            this.name = name;
        }

        @NonNull
        public String getName() {
            return name;
        }
    }
}
