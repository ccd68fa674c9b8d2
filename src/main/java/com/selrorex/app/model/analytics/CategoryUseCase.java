package com.selrorex.app.model.analytics;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Lays out one analytics event as a map that every service reads in its own way.
 *
 * The event name is a key of the map, so the name can be rebuilt from the keys alone
 * (formEventName); the meta keys carry the category, the action, the value and the tracking tags.
 * Extra arguments come in key/value pairs, and their keys join the event name; a lone last
 * argument is the event's value. For example event("t1", "premium", "premium_click") gives
 * {premium_click=1, category=premium, action=premium_click, value=1, tags=t1}, whose event name is
 * "premium_click"; event(null, null, "connect", "protocol", "udp") gives {connect=1, protocol=udp},
 * named "connect_protocol".
 */
final class CategoryUseCase {
    static final String META_ACTION = "action";
    static final String META_VALUE = "value";
    static final String META_CATEGORY = "category";
    static final String META_TAGS = "tags";

    /**
     * Joins the parts of an event name.
     */
    private static final String SEPARATOR = "_";
    /**
     * The value of an event that was given none: it happened once.
     */
    private static final long DEFAULT_VALUE = 1L;

    private CategoryUseCase() {
    }

    private static boolean isMeta(@NonNull String key) {
        return META_ACTION.equals(key) || META_VALUE.equals(key) || META_CATEGORY.equals(key) || META_TAGS.equals(key);
    }

    /**
     * Merges the tags, the category, the name and the arguments into one map, in that reading
     * order: the name first, then the argument pairs, then the meta keys. The action and value
     * keys are present only with a category. An argument pair whose key is null or a meta key is
     * dropped.
     */
    @NonNull
    static Map<String, Object> event(@Nullable String tags, @Nullable String category, @NonNull String name, Object... args) {
        final Map<String, Object> map = new LinkedHashMap<>();
        final int pairs = args != null ? args.length / 2 : 0;
        final Object value = (args != null && args.length % 2 == 1 && args[args.length - 1] != null)
                ? args[args.length - 1] : DEFAULT_VALUE;

        map.put(name, value);
        for (int i = 0; i < pairs; i++) {
            Object key = args[2 * i];
            if (key != null && !isMeta(key.toString()) && !name.equals(key.toString())) {
                map.put(key.toString(), args[2 * i + 1]);
            }
        }
        if (!TextUtils.isEmpty(category)) {
            map.put(META_CATEGORY, category);
            map.put(META_ACTION, name);
            map.put(META_VALUE, value);
        }
        if (!TextUtils.isEmpty(tags)) {
            map.put(META_TAGS, tags);
        }
        return map;
    }

    /**
     * The event name rebuilt from the keys of an event map: its non-meta keys joined with "_" in
     * the map's order, e.g. "connect_protocol". Characters that analytics names do not allow
     * become "_"; an empty result gives "event".
     */
    @NonNull
    static String formEventName(@NonNull Set<String> keys) {
        final StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            if (key == null || isMeta(key)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(SEPARATOR);
            }
            builder.append(key);
        }
        final String name = builder.toString().replaceAll("[^A-Za-z0-9_]", SEPARATOR);
        return name.isEmpty() ? "event" : name;
    }

    /**
     * The event map as Firebase parameters: whole numbers as long, other numbers as double,
     * booleans as 1 or 0 and the rest as text; null values are left out.
     */
    @NonNull
    static Bundle formEventParametersFirebase(@NonNull Map<String, Object> map) {
        final Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            final String key = entry.getKey();
            final Object value = entry.getValue();
            if (key == null || value == null) {
                continue;
            }
            if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
                bundle.putLong(key, ((Number) value).longValue());
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                bundle.putLong(key, (Boolean) value ? 1L : 0L);
            } else {
                bundle.putString(key, String.valueOf(value));
            }
        }
        return bundle;
    }
}
