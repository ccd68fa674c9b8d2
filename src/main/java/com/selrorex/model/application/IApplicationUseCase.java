/*
 * Exposes the same reads and writes as IApplicationRepository to the rest of the app.
 * ApplicationUseCase implements it, caching some values and deriving isAddMoreLocations from the
 * rating.
 */
package com.selrorex.model.application;

import android.support.annotation.NonNull;

public interface IApplicationUseCase {
    long getApplicationLastShowSeconds();

    String getLocationClearHash();

    @NonNull
    Rate getRate();

    long getTotalConnectedTimeSeconds();

    long getWifiAlertLastShowSeconds();

    /**
     * The result can differ from the stored flag, because an implementation may combine it with
     * other state.
     */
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
