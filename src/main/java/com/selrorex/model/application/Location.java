/*
 * Value pairing a country code with a server address, compared by content; equals and hashCode
 * both cover the two fields and treat two nulls as equal.
 */
package com.selrorex.model.application;

import android.support.annotation.Nullable;

import com.selrorex.utils.Objects;

/**
 * A VPN location: a country code and the server address. Equal by value; both parts may be null.
 */
public final class Location {

    @Nullable
    private final String code;

    @Nullable
    private final String address;

    public Location(@Nullable String code, @Nullable String address) {
        this.code = code;
        this.address = address;
    }

    @Nullable
    public String getAddress() {
        return address;
    }

    @Nullable
    public String getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Location)) {
            return false;
        }
        Location other = (Location) o;
        return Objects.equals(code, other.code) && Objects.equals(address, other.address);
    }

    @Override
    public int hashCode() {
        // A null part contributes 0, so locations that are equal under equals, nulls included,
        // always get the same hash.
        return 31 * (code != null ? code.hashCode() : 0) + (address != null ? address.hashCode() : 0);
    }
}
