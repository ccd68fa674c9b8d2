/*
 * Tracks the offered locations, the default location and whether the user picked it. The
 * constructor keeps the list as given and reads a stored location, falling back to defLocation
 * with byUser false. Both setters update fields before calling notify, and accept passes list,
 * location and flag to one subscriber.
 */
package com.selrorex.model.settings;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.SubscribableUseCase;
import com.selrorex.model.application.Location;

public final class DefaultLocationUseCase extends SubscribableUseCase<DefaultLocationUseCase.Subscriber> {

    public interface Repository {
        @Nullable
        Location getDefaultLocation();

        void setDefaultLocation(@Nullable Location location);
    }

    public interface Subscriber {
        /**
         * Both the list and the location may be null, so subscribers must handle either.
         */
        void onDefaultLocation(@Nullable Location[] locations, @Nullable Location location, boolean byUser);
    }

    private final Repository repository;
    /**
     * Replaced only by setLocations and never persisted, so it lives only as long as this object.
     */
    private Location[] locations;
    private Location location;
    private boolean byUser;

    public DefaultLocationUseCase(@NonNull Repository repository,
                                  @Nullable Location[] locations, @Nullable Location defLocation) {

        this.repository = repository;
        this.locations = locations;
        Location location = repository.getDefaultLocation();
        if (location != null) {
            this.location = location;
            this.byUser = true;
        } else {
            this.location = defLocation;
            this.byUser = false;
        }
    }

    @Override
    public void accept(Subscriber subscriber) {
        subscriber.onDefaultLocation(this.locations, this.location, this.byUser);
    }

    @Nullable
    public Location getLocation() {
        return location;
    }

    @Nullable
    public Location[] getLocations() {
        return locations;
    }

    /**
     * True if the value was set by the user, false if it's the default
     */
    public boolean isByUser() {
        return byUser;
    }

    public void setLocation(@Nullable Location location, boolean byUser) {
        this.location = location;
        this.byUser = byUser;
        // Only user picks are persisted; a non-user or null location clears the stored one, so the
        // next construction uses defLocation.
        repository.setDefaultLocation(byUser ? location : null);
        notify(this);
    }

    public void setLocations(@Nullable Location[] locations) {
        this.locations = locations;
        notify(this);
    }
}
