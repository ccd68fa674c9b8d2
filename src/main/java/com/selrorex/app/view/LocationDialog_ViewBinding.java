package com.selrorex.app.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrorex.app.R;

/**
 * Binds LocationDialog's views and the add-more-locations click to the shown dialog's view tree;
 * unbind reverses it and must be called at most once.
 */
public final class LocationDialog_ViewBinding implements Unbinder {
    private LocationDialog target;

    /**
     * Holds the clicked view so unbind can detach its listener.
     */
    private View viewAddMoreLocations;

    @UiThread
    public LocationDialog_ViewBinding(final LocationDialog target, View source) {
        this.target = target;

        View view;
        // This lookup throws if btn_add_more_locations is missing from view_location. The text
        // names the field and method for the error message.
        view = Utils.findRequiredView(source, R.id.btn_add_more_locations, "field 'btnAddMoreLocations' and method 'onAddMoreLocations'");
        target.btnAddMoreLocations = Utils.castView(view, R.id.btn_add_more_locations, "field 'btnAddMoreLocations'", Button.class);
        viewAddMoreLocations = view;
        // The debouncing listener drops repeated taps in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddMoreLocations();
            }
        });
        target.lvLocations = Utils.findRequiredViewAsType(source, R.id.lv_locations, "field 'lvLocations'", ListView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.pb_location, "field 'progress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        final LocationDialog target = this.target;
        // A second unbind is rejected, not ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btnAddMoreLocations = null;
        target.lvLocations = null;
        target.progress = null;

        // The listener is cleared so the button no longer holds a reference back to the dialog.
        viewAddMoreLocations.setOnClickListener(null);
        viewAddMoreLocations = null;
    }
}
