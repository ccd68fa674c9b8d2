/*
 * Holds the list of available locations and the selected one, and notifies SubscribableUseCase
 * subscribers through notify(this) after either changes. accept hands the current list and
 * selection to one subscriber. At construction the selection comes from Repository, or from the
 * given default when nothing is stored. Only setLocation persists the selection.
 */
package com.selrorex.model.application;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.SubscribableUseCase;

public final class LocationUseCase extends SubscribableUseCase<LocationUseCase.Subscriber> {
    private final Repository repository;
    private Location[] locations;
    private Location location;

    public LocationUseCase(@NonNull Repository repository, @Nullable Location[] locations, @Nullable Location defaultLocation) {
        this.repository = repository;
        this.locations = locations;
        Location savedLocation = repository.getLocation();
        // A saved location is kept even if it is not in the given list.
        this.location = savedLocation != null ? savedLocation : defaultLocation;
    }

    @Nullable
    public Location getLocation() {
        return location;
    }

    @Nullable
    public Location[] getLocations() {
        return locations;
    }

    @Override
    public void accept(Subscriber subscriber) {
        subscriber.onLocation(locations, location);
    }

    /**
     * Persists the selection, where null clears it, before notifying, so subscribers and storage
     * agree.
     */
    public void setLocation(@Nullable Location location) {
        this.location = location;
        repository.setLocation(location);
        notify(this);
    }

    /**
     * A null or empty list clears the selection, and with no selection the first entry is chosen.
     * A selection that already exists is kept even if the new list does not contain it. None of
     * this is written to the repository, so a selection cleared here can come back on the next
     * construction.
     */
    public void setLocations(@Nullable Location[] locations) {
        this.locations = locations;
        if (locations == null || locations.length <= 0) {
            location = null;
        } else if (location == null) {
            location = locations[0];
        }
        notify(this);
    }


    public interface Subscriber {
        void onLocation(@Nullable Location[] locations, @Nullable Location location);
    }

    public interface Repository {
        @Nullable
        Location getLocation();

        void setLocation(@Nullable Location location);
    }
}
