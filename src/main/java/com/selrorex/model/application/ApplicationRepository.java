/*
 * Persists app-wide settings in a private SharedPreferences file, and stores the selected Location
 * as JSON through Gson. Each getter reads one key and falls back to a fixed default, and each
 * setter writes one key with apply(). apply() updates the in-memory preferences at once and writes
 * to disk in the background. One instance can back both LocationUseCase, through its Repository
 * interface, and ApplicationUseCase, through IApplicationRepository.
 */
package com.selrorex.model.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.config.mapper.LocationMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class ApplicationRepository implements LocationUseCase.Repository, IApplicationRepository {
    /**
     * These strings are the stored key names; renaming one makes the values already saved under
     * the old name unreachable.
     */
    private static final String KEY_ADD_MORE_LOCATIONS = "add-more-locations";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_RATE = "rate";
    private static final String KEY_TOTAL_CONNECTED_TIME_SECONDS = "totalConnectedTimeSeconds";
    private static final String KEY_WIFI_ALERT_LAST_SHOW_SECONDS = "wifiAlertLastShowSeconds";
    private static final String KEY_APPLICATION_LAST_SHOW_SECONDS = "applicationLastShowSeconds";
    private static final String KEY_IPSEC_NOT_INITIALIZED = "ipsec-not-initialized";
    private static final String KEY_LOCATION_CLEAR_HASH = "locationClearHash";

    private final SharedPreferences preferences;
    private final Gson gson;

    public ApplicationRepository(@NonNull Context context) {
        // The file name is the package name plus "_app", which keeps these keys apart from other
        // preference files of the app.
        preferences = context.getSharedPreferences(context.getPackageName() + "_app", Context.MODE_PRIVATE);
        // Gson hands Location conversion to LocationMapper, so the stored JSON shape is whatever
        // that mapper defines.
        gson = new GsonBuilder()
                .registerTypeAdapter(Location.class, new LocationMapper())
                .create();
    }

    @Override
    public long getApplicationLastShowSeconds() {
        // Returns 0 when nothing has been stored yet.
        return preferences.getLong(KEY_APPLICATION_LAST_SHOW_SECONDS, 0);
    }

    @Nullable
    @Override
    public Location getLocation() {
        // If the stored JSON cannot be parsed, the exception is printed and null is returned, so
        // LocationUseCase falls back to its default location.
        if (preferences.contains(KEY_LOCATION)) {
            try {
                return gson.fromJson(preferences.getString(KEY_LOCATION, null), Location.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String getLocationClearHash() {
        return preferences.getString(KEY_LOCATION_CLEAR_HASH, null);
    }

    @NonNull
    @Override
    public Rate getRate() {
        // The rate is stored as an enum constant name; a name that no longer matches a constant
        // throws IllegalArgumentException, and the method returns NONE.
        if (preferences.contains(KEY_RATE)) {
            try {
                return Rate.valueOf(preferences.getString(KEY_RATE, null));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return Rate.NONE;
    }

    @Override
    public long getTotalConnectedTimeSeconds() {
        return preferences.getLong(KEY_TOTAL_CONNECTED_TIME_SECONDS, 0);
    }

    @Override
    public long getWifiAlertLastShowSeconds() {
        return preferences.getLong(KEY_WIFI_ALERT_LAST_SHOW_SECONDS, 0);
    }

    @Override
    public boolean isAddMoreLocations() {
        // Defaults to true until a value is stored.
        return preferences.getBoolean(KEY_ADD_MORE_LOCATIONS, true);
    }

    @Override
    public boolean isIPsecNotInitialized() {
        // Defaults to false until a value is stored.
        return preferences.getBoolean(KEY_IPSEC_NOT_INITIALIZED, false);
    }

    @Override
    public void setAddMoreLocations(boolean addMoreLocations) {
        preferences.edit().putBoolean(KEY_ADD_MORE_LOCATIONS, addMoreLocations).apply();
    }

    @Override
    public void setApplicationLastShowSeconds(long applicationLastShowSeconds) {
        preferences.edit().putLong(KEY_APPLICATION_LAST_SHOW_SECONDS, applicationLastShowSeconds).apply();
    }

    @Override
    public void setIPsecNotInitialized(boolean ipsecNotInitialized) {
        preferences.edit().putBoolean(KEY_IPSEC_NOT_INITIALIZED, ipsecNotInitialized).apply();
    }

    @Override
    public void setLocation(@Nullable Location location) {
        // Putting a null string removes the key, so after setLocation(null), getLocation fails the
        // contains check and returns null.
        preferences.edit().putString(KEY_LOCATION, location != null ? gson.toJson(location) : null).apply();
    }

    @Override
    public void setLocationClearHash(String locationClearHash) {
        // A null hash likewise removes the key, and getLocationClearHash then returns null again.
        preferences.edit().putString(KEY_LOCATION_CLEAR_HASH, locationClearHash).apply();
    }

    @Override
    public void setRate(@NonNull Rate rate) {
        // Writes name(), the form getRate reads back with valueOf.
        preferences.edit().putString(KEY_RATE, rate.name()).apply();
    }

    @Override
    public void setTotalConnectedTimeSeconds(long totalConnectedTimeSeconds) {
        preferences.edit().putLong(KEY_TOTAL_CONNECTED_TIME_SECONDS, totalConnectedTimeSeconds).apply();
    }

    @Override
    public void setWifiAlertLastShowSeconds(long wifiAlertLastShowSeconds) {
        preferences.edit().putLong(KEY_WIFI_ALERT_LAST_SHOW_SECONDS, wifiAlertLastShowSeconds).apply();
    }
}
