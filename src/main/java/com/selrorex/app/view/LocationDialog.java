/*
 * Dialog that lists VPN locations from LocationPresenter and lets the user pick one, with a
 * progress bar while loading and an optional add-more-locations button. Views are bound with
 * ButterKnife and the presenter is subscribed in onShow, then unsubscribed in onDismiss, so
 * presenter callbacks arrive only while the dialog is showing. Picking a location and cancelling
 * each run a named injection pre action first, and a pick takes effect only when that action
 * succeeds. LocationAdapter renders each location with its flag and a radio mark for the current
 * selection.
 */
package com.selrorex.app.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrorex.app.Flags;
import com.selrorex.app.R;
import com.selrorex.app.Texts;
import com.selrorex.arch.Provide;
import com.selrorex.arch.Provider;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.Location;
import com.selrorex.model.application.LocationUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.injection.BlockInjection;
import com.selrorex.model.injection.Injection;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.presenter.LocationPresenter;
import com.selrorex.view.BaseDialog;
import com.selrorex.view.LocationView;
import com.selrorex.view.RateView;

public final class LocationDialog extends BaseDialog implements DialogInterface.OnShowListener, AdapterView.OnItemClickListener,
        LocationView {
    @BindView(R.id.btn_add_more_locations)
    protected Button btnAddMoreLocations;

    @BindView(R.id.lv_locations)
    protected ListView lvLocations;

    @BindView(R.id.pb_location)
    protected ProgressBar progress;

    @Provide
    protected InjectionModel injectionModel;

    /**
     * Created in onCreate after Provider.provide, so the injectionModel passed in is already set.
     */
    private LocationPresenter presenter;

    private final LocationAdapter adapter = new LocationAdapter();

    @OnClick(R.id.btn_add_more_locations)
    public void onAddMoreLocations() {
        // When addMoreLocations returns true, the rate view is requested through onShowView.
        if (presenter.addMoreLocations()) {
            onShowView(RateView.class);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // Runs whenever the dialog is cancelled, including through the cancel button, which onShow
        // routes to cancel(). The post action is called whatever the result.
        injectionModel.onPreAction("locations_cancel", new BlockInjection.Callback() {
            @Override
            public void onFinish(@NonNull String injectionName, @NonNull Injection.Result result) {
                super.onFinish(injectionName, result);
                injectionModel.onPostAction(injectionName);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Provider.provide(this);

        presenter = new LocationPresenter(
                Provider.get(EventUseCase.class),
                Provider.get(IApplicationUseCase.class),
                Provider.get(LocationUseCase.class),
                Provider.get(UserUseCase.class),
                Provider.get(ConfigUseCase.class),
                injectionModel);

        setCancelable(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_FreeVpn_Dialog_Location);
        builder.setCancelable(isCancelable());
        builder.setTitle(getString(R.string.select_location).toUpperCase());
        builder.setView(R.layout.view_location);
        // The listener here is null; onShow replaces the button's click handling so that it
        // cancels the dialog rather than only dismissing it.
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        presenter.unsubscribe(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The adapter and position are captured because the item is read only when the injection
        // finishes.
        final Adapter adapter = parent.getAdapter();

        injectionModel.onPreAction("select_location", new BlockInjection.Callback() {
            @Override
            public void onFinish(@NonNull String injectionName, @NonNull Injection.Result result) {
                super.onFinish(injectionName, result);
                // Only a successful pre action selects the location and closes the dialog; the
                // post action runs in every case.
                if (Injection.Result.SUCCESS == result) {
                    presenter.setLocation((Location) adapter.getItem(position));
                    dismiss(LocationDialog.this);
                }
                injectionModel.onPostAction(injectionName);
            }
        });
    }

    @Override
    public void onLocations(@NonNull Location[] locations, @Nullable Location defaultLocation) {
        // The add-more button is left as it is here, since onShowAddMoreLocations controls it.
        progress.setVisibility(View.GONE);
        lvLocations.setVisibility(View.VISIBLE);
        ((LocationAdapter) lvLocations.getAdapter()).setLocations(locations, defaultLocation);

        // Scroll to the selected location
        for (int i = 0; i < locations.length; i++) {
            // The first match wins. For example, with locations [A, B, C] and default B, position
            // 1 is scrolled to the top.
            if (locations[i].equals(defaultLocation)) {
                lvLocations.smoothScrollToPositionFromTop(i, 0);
                break;
            }
        }
    }

    @Override
    public void onLocationsLoading() {
        progress.setVisibility(View.VISIBLE);
        lvLocations.setVisibility(View.GONE);
        // The add-more button is hidden while loading and shown again only through
        // onShowAddMoreLocations.
        btnAddMoreLocations.setVisibility(View.GONE);
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        final AlertDialog alertDialog = (AlertDialog) dialog;
        // Binding waits for onShow because the dialog's content views, inflated from
        // view_location, exist only once the dialog has been created and shown.
        ButterKnife.bind(this, alertDialog);

        // onLocations later casts this adapter back to LocationAdapter to fill it.
        lvLocations.setAdapter(new LocationAdapter());
        lvLocations.setOnItemClickListener(this);

        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // cancel() is used instead of dismiss(), so onCancel and its injection
                        // run.
                        alertDialog.cancel();
                    }
                });

        // Subscribing last means the list, adapter and listeners are ready for the first presenter
        // callback.
        presenter.subscribe(this);
    }

    @Override
    public void onShowAddMoreLocations(boolean hasReward) {
        btnAddMoreLocations.setVisibility(hasReward ? View.VISIBLE : View.GONE);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Attaches the show listener, which onCreateDialog does not set.
        dialog.setOnShowListener(this);
    }

    /**
     * Array-backed adapter that stays empty until setLocations is called; positions double as item
     * ids.
     */
    protected static final class LocationAdapter extends BaseAdapter {
        private Location[] locations;
        private Location selected;

        private void setDrawablesLocationItem(CheckedTextView view, Location location) {
            Context context = view.getContext();
            Drawable select = ContextCompat.getDrawable(context, R.drawable.radio_btn_selector);
            // Places the flag icon on the left and the radio selector on the right; both drawables
            // are loaded on every bind.
            view.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, Flags.getIcon(location.getCode())),
                    null,
                    select,
                    null);
        }

        @Override
        public int getCount() {
            return null == locations ? 0 : locations.length;
        }

        @Override
        public Location getItem(int position) {
            return locations[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                // Recycles convertView; the item layout's root must be a CheckedTextView for the
                // cast below.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_location_item, parent, false);
            }

            final Location location = getItem(position);

            CheckedTextView view = (CheckedTextView) convertView;
            view.setText(Texts.getLocationName(parent.getResources(), location.getCode()));

            setDrawablesLocationItem(view, location);

            // An item is checked when it equals the selected location, and a null selection checks
            // none.
            boolean checked = null != selected && selected.equals(location);
            view.setChecked(checked);

            return convertView;
        }

        void setLocations(@Nullable Location[] locations, @Nullable Location selected) {
            this.locations = locations;
            this.selected = selected;
            // Both values are replaced together and the list is redrawn; passing null locations
            // empties it.
            notifyDataSetChanged();
        }
    }
}
