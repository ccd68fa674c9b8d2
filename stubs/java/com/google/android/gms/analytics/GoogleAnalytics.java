/*
 * Stand-in for Google Analytics for Android (com.google.android.gms:play-services-analytics):
 * GoogleAnalytics, Tracker and HitBuilders with the members the app calls, and no network. The
 * trackers keep the hits they are sent so a test can see an event arrive; getTrackers is for test
 * code only.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final List<Tracker> trackers = new ArrayList<>();

    private GoogleAnalytics() {
    }

    @NonNull
    public static synchronized GoogleAnalytics getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * A new tracker for the property, as in the real library.
     */
    @NonNull
    public synchronized Tracker newTracker(@NonNull String trackingId) {
        Tracker tracker = new Tracker(trackingId);
        trackers.add(tracker);
        return tracker;
    }

    /**
     * For test code only: every tracker made so far, oldest first.
     */
    @NonNull
    public synchronized List<Tracker> getTrackers() {
        return new ArrayList<>(trackers);
    }
}
