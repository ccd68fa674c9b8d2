/*
 * Receives location results with an optional selection, a loading signal, and whether to show
 * adding more locations.
 */
package com.selrorex.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.application.Location;

public interface LocationView {

    void onLocations(@NonNull Location[] locations, @Nullable Location selected);

    void onLocationsLoading();

    void onShowAddMoreLocations(final boolean show);
}
