/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics): the members the app
 * calls, with no network. The one instance keeps what it is sent (the latest events and the
 * current screen) so a test can see an event arrive; the getters below the app's members are for
 * test code only.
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
    /**
     * How many of the latest events are kept.
     */
    private static final int MAX_EVENTS = 100;

    private static FirebaseAnalytics instance;

    private final List<LoggedEvent> events = new ArrayList<>();
    private boolean collectionEnabled = true;
    private String currentScreen;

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
        if (!collectionEnabled) {
            return;
        }
        events.add(new LoggedEvent(name, params != null ? new Bundle(params) : new Bundle()));
        if (events.size() > MAX_EVENTS) {
            events.remove(0);
        }
    }

    /**
     * The real library ignores a call without an activity; this one keeps the screen name anyway,
     * since the app passes none.
     */
    public synchronized void setCurrentScreen(@Nullable Activity activity, @Nullable String screenName,
                                              @Nullable String screenClassOverride) {
        if (!collectionEnabled) {
            return;
        }
        currentScreen = screenName;
    }

    public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    // For test code only.

    public synchronized boolean isAnalyticsCollectionEnabled() {
        return collectionEnabled;
    }

    @NonNull
    public synchronized List<LoggedEvent> getLoggedEvents() {
        return new ArrayList<>(events);
    }

    @Nullable
    public synchronized String getCurrentScreen() {
        return currentScreen;
    }

    public synchronized void clear() {
        events.clear();
        currentScreen = null;
        collectionEnabled = true;
    }

    public static final class LoggedEvent {
        private final String name;
        private final Bundle params;

        LoggedEvent(@NonNull String name, @NonNull Bundle params) {
            this.name = name;
            this.params = params;
        }

        @NonNull
        public String getName() {
            return name;
        }

        @NonNull
        public Bundle getParams() {
            return params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }
}
