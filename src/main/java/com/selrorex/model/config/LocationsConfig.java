/*
 * Pairs a hash string with a default Location for location settings. Both start null and are only
 * stored and returned, with no checks.
 */
package com.selrorex.model.config;

import com.selrorex.model.application.Location;

public final class LocationsConfig {
    private String clearHash;
    private Location defaultLocation;

    public String getClearHash() {
        return clearHash;
    }

    public Location getDefaultLocation() {
        return defaultLocation;
    }

    public void setClearHash(String clearHash) {
        this.clearHash = clearHash;
    }

    public void setDefaultLocation(Location defaultLocation) {
        this.defaultLocation = defaultLocation;
    }
}
