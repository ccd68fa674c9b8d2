/*
 * Converts between string arrays and string sets for storage in SharedPreferences, and removes
 * keys while reusing one editor across calls.
 */
package com.selrorex.utils;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class PreferencesUtils {

    @Nullable
    public static String[] convertToArray(@Nullable Set<String> stringSet) {
        // Null and empty both give null, so an empty set is never turned into an empty array.
        return stringSet == null || stringSet.isEmpty() ? null : stringSet.toArray(new String[stringSet.size()]);
    }

    @Nullable
    public static Set<String> convertToSet(@Nullable String[] stringArray) {
        // LinkedHashSet keeps the array's order and drops any later duplicates.
        return stringArray == null || stringArray.length == 0 ? null : new LinkedHashSet<>(Arrays.asList(stringArray));
    }

    /**
     * An editor is created only when the key exists, so the given editor, possibly null, comes
     * back unchanged if nothing was removed; the caller must apply or commit it.
     */
    public static SharedPreferences.Editor remove(@NonNull SharedPreferences preferences, @NonNull String key, @Nullable SharedPreferences.Editor editor) {
        if (preferences.contains(key)) {
            if (editor == null) {
                editor = preferences.edit();
            }
            editor.remove(key);
        }
        return editor;
    }

    private PreferencesUtils() {
    }

}
