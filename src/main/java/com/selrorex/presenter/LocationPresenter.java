/*
 * Presents the list of selectable locations, the current selection and whether an "add more
 * locations" prompt appears. onActive copies the cached locations, selection, add-more flag and
 * user type into fields, subscribes to event, location and user updates, and requests a config
 * load when no locations are cached. Each update is stored in a field first and then pushed to
 * every view through notify, while onSubscribe renders the stored state for a newly added view.
 * Both addMoreLocations and the rate-later event can swap in the config's full location list.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.arch.AtomicObservable;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.Location;
import com.selrorex.model.application.LocationUseCase;
import com.selrorex.model.application.Rate;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.Event;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.injection.BlockInjection;
import com.selrorex.model.injection.Injection;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.model.user.User;
import com.selrorex.model.user.UserType;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.view.LocationView;

public final class LocationPresenter
        extends AtomicObservable<LocationView>
        implements
        EventUseCase.Observer,
        LocationUseCase.Subscriber,
        UserUseCase.Subscriber {

    private final EventUseCase eventUseCase;
    private final IApplicationUseCase applicationUseCase;
    private final LocationUseCase locationUseCase;
    private final UserUseCase userUseCase;
    private final ConfigUseCase configUseCase;
    private final InjectionModel injectionModel;
    /**
     * Counts add-more clicks that ended in a rate prompt; onEvent acts on a rate-later choice only
     * once this reaches three.
     */
    private int addMoreLocationClicked = 0;

    /**
     * Null means the list hasn't arrived yet, and views are then shown the loading state instead
     * of a list.
     */
    private Location[] locations;
    private Location selected;
    private boolean showAddMoreLocations;
    private UserType userType;

    public LocationPresenter(
            @NonNull EventUseCase eventUseCase,
            @NonNull IApplicationUseCase applicationUseCase,
            @NonNull LocationUseCase locationUseCase,
            @NonNull UserUseCase userUseCase,
            @NonNull ConfigUseCase configUseCase,
            @NonNull InjectionModel injectionModel) {
        this.eventUseCase = eventUseCase;
        this.applicationUseCase = applicationUseCase;
        this.locationUseCase = locationUseCase;
        this.userUseCase = userUseCase;
        this.configUseCase = configUseCase;
        this.injectionModel = injectionModel;
    }

    /**
     * A null list gives the loading state; otherwise the list is passed together with the
     * selection, which itself may be null.
     */
    private void onLocations(LocationView view) {
        if (locations == null) {
            view.onLocationsLoading();
        } else {
            view.onLocations(locations, selected);
        }
    }

    /**
     * All three conditions must hold. For example, a free user with the flag set but a null list
     * still gets false.
     */
    private void onShowAddMoreLocations(LocationView view) {
        view.onShowAddMoreLocations(locations != null
                && UserType.isFree(userType)
                && showAddMoreLocations);
    }

    /**
     * Both fields are assigned before notifying, so each view's callbacks read the new values.
     */
    private void setLocations(final Location[] locs, final boolean show) {
        this.locations = locs;
        this.showAddMoreLocations = show;

        notify(new Notifier<LocationView>() {
            @Override
            public void accept(LocationView view) {
                onLocations(view);
                onShowAddMoreLocations(view);
            }
        });
    }

    /**
     * Returns true when the caller should ask for a rating. If the rate is YES, the add-more flag
     * is cleared and the config's full list is handed to the location use case. Otherwise the
     * click is counted, and the third such click arms the rate-later path in onEvent.
     */
    public boolean addMoreLocations() {
        boolean showRate = false;
        eventUseCase.event(Event.ADD_MORE_LOCATIONS_CLICKED);
        if (Rate.YES == applicationUseCase.getRate()) {
            applicationUseCase.setAddMoreLocations(false);
            locationUseCase.setLocations(configUseCase.getConfig().getFullLocations());
        } else {
            addMoreLocationClicked++;
            showRate = true;
        }
        return showRate;
    }

    @Override
    protected void onActive() {
        super.onActive();
        // The fields are filled before the subscriptions below, so state is in place before any
        // update can arrive.
        locations = locationUseCase.getLocations();
        selected = locationUseCase.getLocation();
        showAddMoreLocations = applicationUseCase.isAddMoreLocations();
        userType = userUseCase.getUser().getType();

        eventUseCase.subscribe(this);
        locationUseCase.subscribe(this);
        userUseCase.subscribe(this);

        // Until locations arrive, views stay in the loading state.
        if (locations == null) {
            configUseCase.loadConfig(true);
        }
    }

    @Override
    public void onEvent(@NonNull Event event) {
        // For example, with two counted clicks a rate-later choice is ignored; with three or more
        // it emits RATE_CANCELED and runs the pre-action.
        if (Event.RATE_LATER_SELECTED == event && addMoreLocationClicked >= 3) {
            eventUseCase.event(Event.RATE_CANCELED);
            injectionModel.onPreAction("rate_canceled", new BlockInjection.Callback() {
                @Override
                public void onFinish(@NonNull String action, @NonNull Injection.Result result) {
                    super.onFinish(action, result);
                    // Only a successful result applies the full list, but the post action runs
                    // whatever the result.
                    if (Injection.Result.SUCCESS == result) {
                        // The full list is stored, so later location updates keep it. Passing
                        // false hides the "add more" prompt now that the full list is shown.
                        locationUseCase.setLocations(configUseCase.getConfig().getFullLocations());
                        setLocations(configUseCase.getConfig().getFullLocations(), false);
                    }
                    injectionModel.onPostAction(action);
                }
            });
        }
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        // Undoes each of the three subscriptions made in onActive.
        eventUseCase.unsubscribe(this);
        locationUseCase.unsubscribe(this);
        userUseCase.unsubscribe(this);
    }

    @Override
    public void onLocation(@Nullable Location[] locs, @Nullable Location loc) {
        // The selection is stored before setLocations notifies, so views get it together with the
        // list. The add-more flag is read again on each update, so a flag cleared by
        // addMoreLocations takes effect here.
        this.selected = loc;
        setLocations(locs, applicationUseCase.isAddMoreLocations());
    }

    @Override
    protected void onSubscribe(LocationView view) {
        // A new view gets the stored state at once: loading while the list is null, otherwise the
        // list, the selection and the prompt visibility.
        super.onSubscribe(view);
        onLocations(view);
        onShowAddMoreLocations(view);
    }

    @Override
    public void onUser(@NonNull User user) {
        // Only prompt visibility depends on the user type, so only that part is re-rendered.
        this.userType = user.getType();
        notify(new Notifier<LocationView>() {
            @Override
            public void accept(LocationView view) {
                onShowAddMoreLocations(view);
            }
        });
    }

    /**
     * The selected field isn't changed here; it is updated when onLocation reports the new
     * selection.
     */
    public void setLocation(@NonNull Location location) {
        eventUseCase.event(Event.LOCATION_SELECTED);
        locationUseCase.setLocation(location);
    }
}
