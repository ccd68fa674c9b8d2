/*
 * Settings screen that hosts a single fragment, chosen by user type, and recolours itself with the
 * VPN state. In onPostResume it subscribes to VPN client state and user updates and reports its
 * analytics screen name; onPause undoes all three. Each user update replaces the fragment under
 * one shared tag. Each connected, disconnected or error state sets the theme, status bar, toolbar,
 * task and window colours, then detaches and reattaches that same fragment so its views are
 * rebuilt.
 */
package com.selrorex.app.view;

import android.app.ActivityManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.NotInitializedError;
import com.selrorex.app.R;
import com.selrorex.arch.Provider;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.user.User;
import com.selrorex.model.user.UserType;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.view.SettingsView;

public final class SettingsActivity extends BaseActivity implements SettingsView, VpnClientUseCase.Observer, UserUseCase.Subscriber {

    private static final String SCREEN_NAME = "SettingsView";

    private static final String TAG_FRAGMENT_SETTINGS = "fragment-settings";

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    /**
     * Detaching and reattaching rebuilds the fragment's view so it inflates under the theme just
     * set; nothing happens if no fragment with the tag is added.
     */
    private void reattachFragment(@NonNull final String fragmentTag) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);

        if (fragment != null && fragment.isAdded()) {
            // runOnUiThread runs the transaction at once on the main thread and posts it from any
            // other thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The transaction is skipped after the state has been saved, because commit
                    // would throw an IllegalStateException there.
                    if (!fragmentManager.isStateSaved()) {
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.detach(fragment).attach(fragment).commit();
                    }
                }
            });
        }
    }

    private void setToolbarColor(@ColorRes int id) {
        toolbar.setBackgroundResource(id);
        // TaskDescription needs API 21 (Lollipop), and on those versions the recents entry takes
        // the same colour as the toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(
                    getString(R.string.app_name),
                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher),
                    ContextCompat.getColor(this, id));
            setTaskDescription(taskDesc);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_settings);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The toolbar's home arrow behaves exactly like the back button.
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Provider.get(VpnClientUseCase.class).unsubscribe(this);
        Provider.get(UserUseCase.class).unsubscribe(this);
        // Reports a null screen while paused, pairing with SCREEN_NAME in onPostResume.
        Provider.get(IAnalyticsUseCase.class).screen(null);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        Provider.get(VpnClientUseCase.class).subscribe(this);
        Provider.get(UserUseCase.class).subscribe(this);
        Provider.get(IAnalyticsUseCase.class).screen(SCREEN_NAME);
    }

    // UserUseCase.Subscriber
    @Override
    public void onUser(@NonNull User user) {
        // Premium is checked before trial, so a type that matches both gets the premium fragment;
        // any other type falls through to the free one.
        if (UserType.isPremium(user.getType())) {
            // Every branch uses the same tag, which is the one reattachFragment later looks up.
            replaceFragment(R.id.content, TAG_FRAGMENT_SETTINGS, SettingsPremiumFragment.class);
        } else if (UserType.isTrial(user.getType())) {
            replaceFragment(R.id.content, TAG_FRAGMENT_SETTINGS, SettingsTrialFragment.class);
        } else {
            replaceFragment(R.id.content, TAG_FRAGMENT_SETTINGS, SettingsFreeFragment.class);
        }
    }

    @Override
    public void onVpnClientStateChanged(@NonNull VpnState state) {
        // Only Connected gives the "on" colours; Disconnected and most errors give "off", and any
        // other state leaves the current look unchanged.
        if (state instanceof VpnState.Connected) {
            setTheme(R.style.Theme_FreeVpn_Settings_On);
            setStatusBarColor(R.color.settings_status_bar_on);
            setToolbarColor(R.color.settings_toolbar_on);
            getWindow().setBackgroundDrawableResource(R.color.settings_window_on);
            reattachFragment(TAG_FRAGMENT_SETTINGS);
        } else if (state instanceof VpnState.Disconnected) {
            setTheme(R.style.Theme_FreeVpn_Settings_Off);
            setStatusBarColor(R.color.settings_status_bar_off);
            setToolbarColor(R.color.settings_toolbar_off);
            getWindow().setBackgroundDrawableResource(R.color.settings_window_off);
            reattachFragment(TAG_FRAGMENT_SETTINGS);
        } else if (state instanceof VpnState.Error) {
            // A NotInitializedError is ignored, so the screen keeps its colours instead of
            // switching to "off".
            if (!(state instanceof NotInitializedError)) {
                setTheme(R.style.Theme_FreeVpn_Settings_Off);
                setStatusBarColor(R.color.settings_status_bar_off);
                setToolbarColor(R.color.settings_toolbar_off);
                getWindow().setBackgroundDrawableResource(R.color.settings_window_off);
                reattachFragment(TAG_FRAGMENT_SETTINGS);
            }
        }
    }
}
