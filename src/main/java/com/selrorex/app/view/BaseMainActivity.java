/*
 * Hosts the main screen and restyles it to follow the VPN state and the user type. While resumed,
 * it subscribes to the VPN-client and user use cases obtained from Provider. VPN state callbacks
 * switch the theme, status bar, toolbar, title, overflow icon and window background between an on
 * look and an off look, and they show or close the connecting and disconnect dialogs. User
 * callbacks swap the main fragment for its premium, trial or free form. onShowView routes view
 * requests to tagged dialogs or to the settings activity.
 */
package com.selrorex.app.view;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.NotInitializedError;
import com.selrorex.ApplicationDelegate;
import com.selrorex.app.R;
import com.selrorex.arch.Provider;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.user.User;
import com.selrorex.model.user.UserType;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.view.DisconnectView;
import com.selrorex.view.LocationView;
import com.selrorex.view.PremiumView;
import com.selrorex.view.RateView;
import com.selrorex.view.RemoveTimerReferrerView;
import com.selrorex.view.SettingsView;

public abstract class BaseMainActivity extends BaseActivity implements VpnClientUseCase.Observer, UserUseCase.Subscriber {
    /**
     * Each tag keys one fragment in the support fragment manager, so show and dismiss calls with
     * the same tag act on the same dialog.
     */
    private static final String TAG_DIALOG_CONNECTING = "dialog_connecting";
    private static final String TAG_DIALOG_DISCONNECT = "dialog_disconnect";
    private static final String TAG_DIALOG_LOCATION = "dialog_location";
    private static final String TAG_DIALOG_PREMIUM = "dialog_premium";
    private static final String TAG_DIALOG_RATE = "dialog_rate";
    private static final String TAG_DIALOG_REMOVE_TIMER_REFERRER = "dialog_remove_timer_referrer";
    /**
     * The main fragment uses a single tag whichever form is current, so a change of user type
     * targets the same slot.
     */
    private static final String TAG_FRAGMENT_MAIN = "fragment_main";

    @BindView(R.id.toolbar_title)
    protected TextView toolbarTitle;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife binds toolbarTitle and toolbar, and the
        // toolbar must be bound before it is handed to setSupportActionBar.
        setContentView(R.layout.view_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The action bar's own title is hidden because onUpdateTitle draws the title in
            // toolbarTitle.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // onAppLaunched is reported only when the intent action is ACTION_MAIN and the application
        // implements ApplicationDelegate.
        if (Intent.ACTION_MAIN.equals(getIntent().getAction()) && getApplication() instanceof ApplicationDelegate) {
            ((ApplicationDelegate) getApplication()).onAppLaunched();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Callbacks reach this view only between onPostResume and onPause; both use cases call
        // back at once on subscribe, after the fragment state is restored.
        Provider.get(VpnClientUseCase.class).subscribe(this);
        Provider.get(UserUseCase.class).subscribe(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors the subscriptions made in onPostResume, so no callback touches views or the
        // fragment manager while the activity is paused.
        Provider.get(VpnClientUseCase.class).unsubscribe(this);
        Provider.get(UserUseCase.class).unsubscribe(this);
    }

    // VpnClientUseCase.Observer
    @Override
    public void onVpnClientStateChanged(@NonNull VpnState state) {
        // Dispatches on the concrete state type. A NotInitializedError is an Error but is dropped
        // here, and any other state type is ignored.
        if (state instanceof VpnState.Connected) {
            onVpnConnected((VpnState.Connected) state);
        } else if (state instanceof VpnState.Disconnected) {
            onVpnDisconnected((VpnState.Disconnected) state);
        } else if (state instanceof VpnState.Connecting) {
            onVpnConnecting((VpnState.Connecting) state);
        } else if (state instanceof VpnState.Error && !(state instanceof NotInitializedError)) {
            onVpnError((VpnState.Error) state);
        }
    }

    public void onVpnConnected(@NonNull VpnState.Connected connected) {
        // setTheme does not restyle views that are already inflated, so the status bar, toolbar,
        // title, overflow icon and window background are each set directly.
        setTheme(R.style.Theme_FreeVpn_Main_On);
        setStatusBarColor(R.color.main_status_bar_on);
        setToolbarColor(R.color.main_toolbar_on);
        onUpdateTitle(true);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow_on));
        getWindow().setBackgroundDrawableResource(R.color.main_window_on);
        // Only the connecting dialog is closed once connected; an open disconnect dialog stays.
        ConnectingDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_CONNECTING);
    }

    public void onVpnDisconnected(@NonNull VpnState.Disconnected disconnected) {
        setTheme(R.style.Theme_FreeVpn_Main_Off);
        setStatusBarColor(R.color.main_status_bar_off);
        setToolbarColor(R.color.main_toolbar_off);
        onUpdateTitle(false);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow_off));
        getWindow().setBackgroundDrawableResource(R.color.main_window_off);
        // Unlike the connected case, this also closes the disconnect dialog.
        ConnectingDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_CONNECTING);
        DisconnectDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_DISCONNECT);
    }

    public void onVpnConnecting(@NonNull VpnState.Connecting connecting) {
        // show reuses the tagged dialog, so repeated Connecting states keep a single dialog open.
        ConnectingDialog.show(getSupportFragmentManager(), TAG_DIALOG_CONNECTING, ConnectingDialog.class);
    }

    public void onVpnError(@NonNull VpnState.Error error) {
        // Repeats the dispatcher's filter, so a direct call with a NotInitializedError also
        // changes nothing.
        if (error instanceof NotInitializedError) {
            return;
        }
        // Any other error applies the same off look as a disconnect and closes both dialogs.
        setTheme(R.style.Theme_FreeVpn_Main_Off);
        setStatusBarColor(R.color.main_status_bar_off);
        setToolbarColor(R.color.main_toolbar_off);
        onUpdateTitle(false);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow_off));
        getWindow().setBackgroundDrawableResource(R.color.main_window_off);
        ConnectingDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_CONNECTING);
        DisconnectDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_DISCONNECT);
    }

    // UserUseCase.Subscriber
    @Override
    public void onUser(@NonNull User user) {
        final UserType userType = user.getType();
        // Premium is tested before trial, so a type that passes both checks gets the premium
        // fragment; every other type falls through to the free fragment.
        if (UserType.isPremium(userType)) {
            replaceFragment(R.id.content, TAG_FRAGMENT_MAIN, MainPremiumFragment.class);
        } else if (UserType.isTrial(userType)) {
            replaceFragment(R.id.content, TAG_FRAGMENT_MAIN, MainTrialFragment.class);
        } else {
            replaceFragment(R.id.content, TAG_FRAGMENT_MAIN, MainFreeFragment.class);
        }
    }

    // ViewRouter
    @Override
    public boolean onShowView(@NonNull Class<?> view, Object... args) {
        // Returns true for each view handled here; any other view goes to the superclass, and its
        // result is returned.
        boolean shown = true;
        if (RateView.class == view) {
            RateDialog.show(getSupportFragmentManager(), TAG_DIALOG_RATE, RateDialog.class);
        } else if (LocationView.class == view) {
            LocationDialog.show(getSupportFragmentManager(), TAG_DIALOG_LOCATION, LocationDialog.class);
        } else if (DisconnectView.class == view) {
            DisconnectDialog.show(getSupportFragmentManager(), TAG_DIALOG_DISCONNECT, DisconnectDialog.class);
        } else if (SettingsView.class == view) {
            // Settings opens as a separate activity rather than as a tagged dialog.
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (PremiumView.class == view) {
            PremiumDialog.show(getSupportFragmentManager(), TAG_DIALOG_PREMIUM, PremiumDialog.class);
        } else if (RemoveTimerReferrerView.class == view) {
            RemoveTimerReferrerDialog.show(getSupportFragmentManager(), TAG_DIALOG_REMOVE_TIMER_REFERRER, RemoveTimerReferrerDialog.class);
        } else {
            shown = super.onShowView(view, args);
        }
        return shown;
    }

    /**
     * Colors the toolbar, plus the recent-apps task color on Lollipop and
     * later.
     */
    private void setToolbarColor(@ColorRes int color) {
        // The same color resource is used for the toolbar background and for the recent-apps task
        // color.
        toolbar.setBackgroundResource(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The task description is rebuilt with the app name and launcher icon on each call;
            // only its color differs between the on and off looks.
            setTaskDescription(new ActivityManager.TaskDescription(
                    getString(R.string.app_name),
                    BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher),
                    ContextCompat.getColor(this, color)));
        }
    }

    private void onUpdateTitle(boolean isOn) {
        // Uppercases the app name, then makes its first 8 characters bold in the on or off title
        // color and gives the rest the window-view background color. The name must be at least 8
        // characters long, or setSpan throws. For example, a 10-character name gets the title
        // color over 0 to 8 and the second color over 8 to 10.
        SpannableString spannableString = new SpannableString(getString(R.string.app_name).toUpperCase());
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 8, 0);
        spannableString.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(
                                this,
                                isOn ? R.color.main_toolbar_title_on : R.color.main_toolbar_title_off
                        )
                ),
                0,
                8,
                0
        );
        // For a name of exactly 8 characters, this span runs from 8 to 8 and is empty.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.main_window_view_background)), 8, spannableString.length(), 0);
        toolbarTitle.setText(spannableString);
    }
}
