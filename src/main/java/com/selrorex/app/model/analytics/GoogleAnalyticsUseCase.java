/*
 * Sends events and screen views to Google Analytics through a main tracker and, if one is set, a
 * referrer tracker that receives the same hit map. CategoryUseCase builds the event maps with the
 * stored tags, and formEventGa turns them into hits, also writing the event name into the custom
 * dimension at tagsIndex. Without a main tracker nothing is sent, even when a referrer tracker
 * exists.
 */
package com.selrorex.app.model.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.selrorex.model.analytics.Event;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public final class GoogleAnalyticsUseCase implements IAnalyticsUseCase {
    private Tracker tracker;
    private Tracker referrerTracker;

    /**
     * Custom dimension slot used by formEventGa; it stays 0 until setCustomDimensionTags is
     * called.
     */
    private int tagsIndex;
    private String tags;

    @Override
    public void event(String name, Object... args) {
        if (null == tracker || TextUtils.isEmpty(name)) return;

        Map<String, Object> map = CategoryUseCase.event(tags, null, name, args);
        Map<String, String> hit = formEventGa(map);
        tracker.send(hit);
        if (null != referrerTracker) {
            referrerTracker.send(hit);
        }
    }

    @Override
    public void event(Event.Category category, String name, Object... args) {
        if (null == tracker || null == category || TextUtils.isEmpty(name)) return;

        Map<String, Object> map = CategoryUseCase.event(tags, category.getName(), name, args);
        Map<String, String> hit = formEventGa(map);
        tracker.send(hit);
        if (null != referrerTracker) {
            referrerTracker.send(hit);
        }
    }

    @Override
    public void screen(String screenName) {
        if (null == tracker) return;
        // The hit is built before the screen name is set. The name is stored on each tracker, so
        // it also applies to later hits sent by that tracker.
        Map<String, String> hit = new HitBuilders.ScreenViewBuilder().build();
        tracker.setScreenName(screenName);
        tracker.send(hit);
        if (null != referrerTracker) {
            referrerTracker.setScreenName(screenName);
            referrerTracker.send(hit);
        }
    }

    public void setAnalyticsId(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            tracker = null;
        } else {
            tracker = GoogleAnalytics.getInstance(context).newTracker(value);
        }
    }

    public void setReferrerAnalyticsId(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            referrerTracker = null;
        } else {
            referrerTracker = GoogleAnalytics.getInstance(context).newTracker(value);
        }
    }

    public void setCustomDimensionTags(int index, String tags) {
        this.tagsIndex = index;
        this.tags = tags;
    }

    private Map<String, String> formEventGa(Map<String, Object> map) {
        // With an action key, the hit gets a category, an action and a numeric value. Without one,
        // the event name itself becomes the action.
        if (map.containsKey(CategoryUseCase.META_ACTION)) {
            // remove() takes the action out of the map, so it is not repeated among the custom
            // parameters or in the dimension name.
            String action = (String) map.remove(CategoryUseCase.META_ACTION);
            Object value = 1;
            if (map.containsKey(CategoryUseCase.META_VALUE)) {
                // A non-numeric value is put back into the map so it is still sent as a custom
                // parameter, and the hit value falls back to 1. For example, value "x" gives hit
                // value 1 plus a custom entry, while value 5 gives hit value 5.
                value = map.remove(CategoryUseCase.META_VALUE);
                if (!(value instanceof Number)) {
                    map.put(CategoryUseCase.META_VALUE, value);
                    value = 1;
                }
            }

            Map<String, String> custom = new HashMap<>();
            for (String key : map.keySet()) {
                custom.put(key, String.valueOf(map.get(key)));
            }
            // The category reads as the string "null" when the map has no category key. The
            // dimension name comes from the keys left after the removals above.
            return new HitBuilders.EventBuilder()
                    .setCategory(String.valueOf(map.get(CategoryUseCase.META_CATEGORY)))
                    .setAction(action)
                    .setValue(((Number) value).intValue())
                    .setCustomDimension(tagsIndex, CategoryUseCase.formEventName(map.keySet()))
                    .setAll(custom)
                    .build();
        } else {
            Map<String, String> custom = new HashMap<>();
            for (String key : map.keySet()) {
                custom.put(key, String.valueOf(map.get(key)));
            }
            return new HitBuilders.EventBuilder()
                    .setAction(CategoryUseCase.formEventName(map.keySet()))
                    .setCustomDimension(tagsIndex, CategoryUseCase.formEventName(map.keySet()))
                    .setAll(custom)
                    .build();
        }
    }
}
