/*
 * Stand-in for Google Analytics for Android (com.google.android.gms:play-services-analytics):
 * a tracker keeps the hits it is sent, with its own fields merged in as the real one sends them;
 * getTrackingId and getHits are for test code only.
 */
package com.google.android.gms.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    static final String FIELD_TRACKING_ID = "&tid";
    static final String FIELD_SCREEN_NAME = "&cd";

    private final Map<String, String> fields = new HashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(@NonNull String trackingId) {
        fields.put(FIELD_TRACKING_ID, trackingId);
    }

    /**
     * The screen name goes with every later hit until it changes; null removes it.
     */
    public synchronized void setScreenName(@Nullable String screenName) {
        if (screenName == null) {
            fields.remove(FIELD_SCREEN_NAME);
        } else {
            fields.put(FIELD_SCREEN_NAME, screenName);
        }
    }

    /**
     * The tracker's fields first, then the hit's own, which win.
     */
    public synchronized void send(@NonNull Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        hits.add(hit);
    }

    // For test code only.

    @NonNull
    public synchronized String getTrackingId() {
        return fields.get(FIELD_TRACKING_ID);
    }

    @NonNull
    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<>(hits);
    }
}
