/*
 * Lets the user pick a default VPN location, or none, from a single-choice list. onShow builds the
 * rows: a null first entry stands for "not selected", followed by the known locations, and the
 * current choice is checked and scrolled to. A tap runs through the injection model's pre-action.
 * Only a SUCCESS result saves the location and closes the dialog, and the post-action is always
 * reported.
 */
package com.selrorex.app.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selrorex.app.R;
import com.selrorex.app.Texts;
import com.selrorex.arch.Provide;
import com.selrorex.arch.Provider;
import com.selrorex.model.application.Location;
import com.selrorex.model.injection.BlockInjection;
import com.selrorex.model.injection.Injection;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.model.settings.DefaultLocationUseCase;
import com.selrorex.view.BaseDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SettingsDefaultLocationDialog extends BaseDialog
        implements DialogInterface.OnShowListener, AdapterView.OnItemClickListener {

    @Provide
    private DefaultLocationUseCase defaultLocationUseCase;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Provider.provide(this);
        setCancelable(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(isCancelable());
        builder.setTitle(R.string.default_location);
        // Reuses AppCompat's select-dialog layout, which supplies the select_dialog_listview
        // looked up in onShow.
        builder.setView(R.layout.abc_select_dialog_material);
        builder.setNegativeButton(android.R.string.cancel, null);
        final AlertDialog dialog = builder.create();
        // The show listener is set here on the built dialog, so onShow fills the list each time it
        // appears.
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 holds null, so picking "not selected" passes a null location to setLocation.
        final Location location = (Location) parent.getAdapter().getItem(position);
        final InjectionModel injectionModel = Provider.get(InjectionModel.class);

        final String injectionName = "select_default_location";

        injectionModel.onPreAction(injectionName, new BlockInjection.Callback() {
            @Override
            public void onFinish(@NonNull String injectionPoint, @NonNull Injection.Result result) {
                super.onFinish(injectionPoint, result);
                // On any other result the dialog stays open and nothing is saved.
                if (Injection.Result.SUCCESS == result) {
                    defaultLocationUseCase.setLocation(location, true);
                    dismiss();
                }
                // The post-action is reported whatever the result, closing the pair started by
                // onPreAction.
                injectionModel.onPostAction(injectionPoint);
            }
        });
    }

    @Override
    public void onShow(DialogInterface dialog) {
        ListView listView = ((AlertDialog) dialog).findViewById(R.id.select_dialog_listview);
        List<Location> locations = new ArrayList<>();
        // Index 0 is reserved for the "not selected" row, so the real locations start at index 1.
        locations.add(null);
        Location[] knownLocations = defaultLocationUseCase.getLocations();
        // A null or empty array leaves only the "not selected" row.
        if (knownLocations != null && knownLocations.length > 0) {
            locations.addAll(Arrays.asList(knownLocations));
        }

        Location location = defaultLocationUseCase.getLocation();
        ListAdapter adapter = new LocationAdapter(locations, location);

        listView.setAdapter(adapter);

        // The search starts at 1 to skip the null row. For example, with rows [null, A, B] and
        // current B, the selection is 2; if the current location is not in the list, no selection
        // is set.
        if (location != null) {
            for (int i = 1; i < locations.size(); i++) {
                if (location.equals(locations.get(i))) {
                    listView.setSelection(i);
                    break;
                }
            }
        } else {
            listView.setSelection(0);
        }

        listView.setOnItemClickListener(this);
    }

    /**
     * Adapter over the same list onShow built; selected is fixed when it is created and decides
     * which row is checked.
     */
    private static final class LocationAdapter extends BaseAdapter {

        private List<Location> locations;
        private Location selected;

        LocationAdapter(List<Location> locations, Location selected) {
            this.locations = locations;
            this.selected = selected;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows instead of throwing.
            return locations != null ? locations.size() : 0;
        }

        @Override
        public Location getItem(int position) {
            return locations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the row position, since rows have no other key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View view;
            // A recycled row view is reused, and only a missing one is inflated.
            if (convertView == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_dialog_singlechoice_material, parent, false);
            } else {
                view = convertView;
            }

            CheckedTextView textView = (CheckedTextView) view;
            if (position == 0) {
                textView.setText(R.string.not_selected);
                // The "not selected" row is checked exactly when there is no current location.
                textView.setChecked(selected == null);
            } else {
                Location location = getItem(position);
                // The display name is looked up from the location's code through Texts.
                String locationName = Texts.getLocationName(parent.getResources(), location.getCode());
                textView.setText(locationName);
                boolean isChecked = selected != null && selected.equals(location);
                textView.setChecked(isChecked);
            }

            return view;
        }
    }
}
