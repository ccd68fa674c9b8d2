/*
 * Wires MainTypeFragment's view fields and click handlers to a given root view and undoes that in
 * unbind. The constructor looks up each id and fails if one is absent. It then assigns
 * btnLocation, btnConnect and tvError and routes clicks on the location and what-is-my-ip views to
 * the fragment's handlers through debouncing listeners. unbind may run once; it nulls the fields
 * and removes both click listeners.
 */
package com.selrorex.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrorex.app.R;

public class MainTypeFragment_ViewBinding implements Unbinder {
    private MainTypeFragment target;

    /**
     * Kept only so unbind can detach the click listener set on it.
     */
    private View locationView;

    private View whatIsMyIpView;

    @UiThread
    public MainTypeFragment_ViewBinding(final MainTypeFragment target, View source) {
        this.target = target;

        View view;
        // The same view serves as the btnLocation field and as the click source for
        // onLocationClick.
        view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onLocationClick'");
        target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", Button.class);
        locationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLocationClick();
            }
        });
        target.btnConnect = Utils.findRequiredViewAsType(source, R.id.btn_connect, "field 'btnConnect'", ToggleButton.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_what_is_my_ip, "method 'onWhatIsMyIpClick'");
        whatIsMyIpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWhatIsMyIpClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        final MainTypeFragment target = this.target;
        // A second unbind throws rather than repeating the cleanup, since target was nulled by the
        // first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btnLocation = null;
        target.btnConnect = null;
        target.tvError = null;

        locationView.setOnClickListener(null);
        locationView = null;
        whatIsMyIpView.setOnClickListener(null);
        whatIsMyIpView = null;
    }
}
