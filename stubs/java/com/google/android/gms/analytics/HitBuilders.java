/*
 * Stand-in for Google Analytics for Android (com.google.android.gms:play-services-analytics):
 * the hit builders the app uses. Each builds the parameter map a Tracker sends, with the real
 * library's keys ("&t" hit type, "&ec"/"&ea"/"&ev" event fields, "&cd<n>" custom dimensions).
 */
package com.google.android.gms.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    protected static class HitBuilder<T extends HitBuilder> {
        private final Map<String, String> map = new HashMap<>();

        protected final void set(@NonNull String name, @Nullable String value) {
            if (value != null) {
                map.put(name, value);
            }
        }

        @SuppressWarnings("unchecked")
        public final T setAll(@Nullable Map<String, String> params) {
            if (params != null) {
                map.putAll(params);
            }
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T setCustomDimension(int index, @Nullable String dimension) {
            set("&cd" + index, dimension);
            return (T) this;
        }

        @NonNull
        public Map<String, String> build() {
            return new HashMap<>(map);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }

    /**
     * Unlike the library's EventBuilder, this one has no setLabel for the "&el" field and no
     * constructor that takes category and action.
     */
    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(@Nullable String category) {
            set("&ec", category);
            return this;
        }

        public EventBuilder setAction(@Nullable String action) {
            set("&ea", action);
            return this;
        }

        public EventBuilder setValue(long value) {
            set("&ev", Long.toString(value));
            return this;
        }
    }
}
