package com.selrorex.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Null-safe readers of JSON object members for the config mappers. A missing key, a JSON null or
 * a value that is not a primitive gives the default; stored configs are written with
 * serializeNulls, so explicit nulls are common.
 */
public final class GsonUtils {

    @Nullable
    private static JsonPrimitive getPrimitive(@NonNull JsonObject object, @NonNull String key) {
        JsonElement element = object.get(key);
        // JsonNull and nested objects or arrays are not primitives.
        return element != null && element.isJsonPrimitive() ? element.getAsJsonPrimitive() : null;
    }

    /**
     * Missing values give false; a string value is read as "true" (any case) or false.
     */
    public static boolean getAsBoolean(@NonNull JsonObject object, @NonNull String key) {
        return getAsBoolean(object, key, false);
    }

    public static boolean getAsBoolean(@NonNull JsonObject object, @NonNull String key, boolean defaultValue) {
        JsonPrimitive primitive = getPrimitive(object, key);
        if (primitive == null) {
            return defaultValue;
        }
        if (primitive.isNumber()) {
            // A number counts as true when it is not zero.
            return primitive.getAsDouble() != 0;
        }
        return primitive.getAsBoolean();
    }

    /**
     * Missing values and values that are not numbers give 0.
     */
    public static int getAsInt(@NonNull JsonObject object, @NonNull String key) {
        return getAsInt(object, key, 0);
    }

    private static int getAsInt(@NonNull JsonObject object, @NonNull String key, int defaultValue) {
        JsonPrimitive primitive = getPrimitive(object, key);
        if (primitive == null || primitive.isBoolean()) {
            return defaultValue;
        }
        try {
            return primitive.getAsInt();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Missing values and values that are not numbers give 0.
     */
    public static long getAsLong(@NonNull JsonObject object, @NonNull String key) {
        return getAsLong(object, key, 0L);
    }

    private static long getAsLong(@NonNull JsonObject object, @NonNull String key, long defaultValue) {
        JsonPrimitive primitive = getPrimitive(object, key);
        if (primitive == null || primitive.isBoolean()) {
            return defaultValue;
        }
        try {
            return primitive.getAsLong();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Missing values give an empty string; pass null to the three-argument form to tell a missing
     * value from an empty one. Numbers and booleans come back as their text.
     */
    @NonNull
    public static String getAsString(@NonNull JsonObject object, @NonNull String key) {
        //noinspection ConstantConditions
        return getAsString(object, key, "");
    }

    public static String getAsString(@NonNull JsonObject object, @NonNull String key, @Nullable String defaultValue) {
        JsonPrimitive primitive = getPrimitive(object, key);
        return primitive != null ? primitive.getAsString() : defaultValue;
    }

    private GsonUtils() {
    }

}
