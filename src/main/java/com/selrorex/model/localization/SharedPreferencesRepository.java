package com.selrorex.model.localization;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Persists translations as one JSON string and the last load time as a long.
 */
public final class SharedPreferencesRepository implements LocalizationUseCase.LocalRepository {
    private static final String KEY_LANGUAGE_TRANSLATIONS = "languageTranslations";
    private static final String KEY_LAST_LOADED_TIME_MILLIS = "lastLoadedTimeMillis";
    private final SharedPreferences preferences;
    private final Gson gson;

    public SharedPreferencesRepository(@NonNull SharedPreferences preferences, @NonNull Gson gson) {
        this.preferences = preferences;
        this.gson = gson;
    }

    @Nullable
    @Override
    public Map<String, Map<String, String>> getLanguageTranslations() {
        Type type = new TypeToken<Map<String, Map<String, String>>>() {
        }.getType();
        // A missing key returns null without touching Gson.
        return preferences.contains(KEY_LANGUAGE_TRANSLATIONS)
                ? gson.fromJson(preferences.getString(KEY_LANGUAGE_TRANSLATIONS, null), type)
                : null;
    }

    @Override
    public long getLastLoadedTimeMillis() {
        // Defaults to 0 when never stored, which makes a load due immediately.
        return preferences.getLong(KEY_LAST_LOADED_TIME_MILLIS, 0);
    }

    @Override
    public void setLanguageTranslations(@Nullable Map<String, Map<String, String>> languageTranslations) {
        SharedPreferences.Editor editor = preferences.edit();
        if (languageTranslations != null) {
            editor.putString(KEY_LANGUAGE_TRANSLATIONS, gson.toJson(languageTranslations));
        } else {
            // A null map removes the stored entry, so a later read returns null.
            editor.remove(KEY_LANGUAGE_TRANSLATIONS);
        }
        // apply writes asynchronously; the in-memory preferences reflect the change at once.
        editor.apply();
    }

    @Override
    public void setLastLoadedTimeMillis(long timeMillis) {
        preferences.edit()
                .putLong(KEY_LAST_LOADED_TIME_MILLIS, timeMillis)
                .apply();
    }
}
