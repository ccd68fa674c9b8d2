/*
 * Storage contract for app-wide settings: seconds-based timestamps, total connected time, a
 * location clear hash, the rating, and two flags, each with a getter and a matching setter.
 * ApplicationRepository implements it over SharedPreferences, and ApplicationUseCase wraps it.
 */
package com.selrorex.model.application;

import android.support.annotation.NonNull;

public interface IApplicationRepository {
    long getApplicationLastShowSeconds();

    String getLocationClearHash();

    /**
     * Must not return null; ApplicationRepository returns NONE when no rate is stored.
     */
    @NonNull
    Rate getRate();

    long getTotalConnectedTimeSeconds();

    long getWifiAlertLastShowSeconds();

    boolean isAddMoreLocations();

    boolean isIPsecNotInitialized();

    void setAddMoreLocations(boolean addMoreLocations);

    void setApplicationLastShowSeconds(long applicationLastShowSeconds);

    void setIPsecNotInitialized(boolean ipsecNotInitialized);

    void setLocationClearHash(String locationClearHash);

    void setRate(@NonNull Rate rate);

    void setTotalConnectedTimeSeconds(long totalConnectedTimeSeconds);

    void setWifiAlertLastShowSeconds(long wifiAlertLastShowSeconds);
}
