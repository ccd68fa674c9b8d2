/*
 * Drives the main VPN screen: a toggle that starts or stops the connection, a location button, an
 * error label, an options menu and a banner slot. User actions that connect or open another screen
 * first go through injectionModel.onPreAction. Only a SUCCESS result lets them proceed, and
 * onPostAction is called afterwards in every case. While resumed, the fragment is subscribed to
 * the VPN client, location, billing and launch use cases and to the presenter, and their callbacks
 * redraw the views. Subclasses supply the presenter and can override the per-state hooks.
 */
package com.selrorex.app.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.AuthenticationError;
import com.android.lib_vpn.error.EmptyAddressError;
import com.android.lib_vpn.error.NoConnectionError;
import com.android.lib_vpn.error.NoNetworkError;
import com.android.lib_vpn.error.NotInitializedError;
import com.selrorex.app.R;
import com.selrorex.app.Texts;
import com.selrorex.arch.Provide;
import com.selrorex.arch.Provider;
import com.selrorex.model.LaunchUseCase;
import com.selrorex.model.ads.IBannerAdView;
import com.selrorex.model.application.Location;
import com.selrorex.model.application.LocationUseCase;
import com.selrorex.model.billing.BillingUseCase;
import com.selrorex.model.billing.Purchase;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.injection.BlockInjection;
import com.selrorex.model.injection.Injection;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.model.settings.OneClickConnectUseCase;
import com.selrorex.presenter.MainTypePresenter;
import com.selrorex.utils.LoggerUtils;
import com.selrorex.view.BaseFragment;
import com.selrorex.view.LocationView;
import com.selrorex.view.MainTypeView;
import com.selrorex.view.SettingsView;

/**
 * Abstract so each concrete screen supplies its own MainTypePresenter; the subclass layout must
 * contain every id bound below, because the binding fails on a missing one.
 */
public abstract class MainTypeFragment extends BaseFragment
        implements VpnClientUseCase.Observer, LocationUseCase.Subscriber, BillingUseCase.Subscriber, LaunchUseCase.Subscriber, MainTypeView {

    @Provide
    protected InjectionModel injectionModel;

    @Provide
    protected BillingUseCase billingUseCase;

    @Provide
    private LaunchUseCase launchUseCase;

    /**
     * Assigned by MainTypeFragment_ViewBinding when onViewCreated binds the view, so these fields
     * are null before that point.
     */
    @BindView(R.id.btn_location)
    protected Button btnLocation;

    @BindView(R.id.btn_connect)
    protected ToggleButton btnConnect;

    @BindView(R.id.tv_error)
    protected TextView tvError;

    /**
     * Null until onCreateOptionsMenu runs; onBillingSupported checks for that before touching it.
     */
    private MenuItem premiumAccountMenuItem;

    @NonNull
    protected abstract MainTypePresenter getPresenter();

    /**
     * The premium menu item is shown only while billing is supported; subclasses may override this
     * to add their own conditions.
     */
    protected boolean isPremiumAccountVisible() {
        return billingUseCase.isSupported();
    }

    /**
     * Turning the toggle on starts the gated connect flow, and turning it off asks the presenter
     * to disconnect. The listener is attached only in setConnectChecked, so programmatic changes
     * made there never reach it.
     */
    private final CompoundButton.OnCheckedChangeListener connectChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(@NonNull CompoundButton btnConnect,
                                     boolean isChecked) {
            if (isChecked) {
                connect();
            } else {
                getPresenter().disconnect();
            }
        }
    };

    private void connect() {


        // Connecting is gated by the "connect" pre-action. If that does not succeed, the toggle
        // the user switched on is flipped back off without triggering a disconnect.
        injectionModel.onPreAction("connect", new BlockInjection.Callback() {
            @Override
            public void onFinish(@NonNull String tag, @NonNull Injection.Result result) {
                super.onFinish(tag, result);

                if (Injection.Result.SUCCESS == result) {
                    getPresenter().connect();
                } else {
                    setConnectChecked(false);
                }
                // Runs for every result, after the connect or the revert has been issued.
                injectionModel.onPostAction(tag);
            }
        });
    }

    /**
     * Detaching the listener while setting the state keeps state-driven updates from looping back
     * into connect or disconnect; for example, onVpnDisconnected unchecking the toggle would
     * otherwise call presenter.disconnect again.
     */
    private void setConnectChecked(boolean checked) {
        btnConnect.setOnCheckedChangeListener(null);
        btnConnect.setChecked(checked);
        btnConnect.setOnCheckedChangeListener(connectChangeListener);
    }

    /**
     * Authentication and no-connection errors share one message. Any other error type returns
     * null, which onVpnError then sets as the error label's text.
     */
    protected CharSequence getErrorMessage(@NonNull VpnState.Error error) {
        if (error instanceof EmptyAddressError) {
            return getString(R.string.error_location_not_selected);
        }
        if (error instanceof NoNetworkError) {
            return getString(R.string.error_no_network);
        }
        if (error instanceof AuthenticationError) {
            return getString(R.string.error_server_not_available);
        }
        if (error instanceof NoConnectionError) {
            return getString(R.string.error_server_not_available);
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onResume, which relies on the @Provide fields; this class never assigns them
        // itself.
        Provider.provide(this);

        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
        premiumAccountMenuItem = menu.findItem(R.id.menu_premium_account);
        // Set from the current billing support here and refreshed later by onBillingSupported.
        premiumAccountMenuItem.setVisible(isPremiumAccountVisible());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each subscription here is undone in onPause, so callbacks arrive only while the fragment
        // is resumed and its views are bound.
        Provider.get(VpnClientUseCase.class).subscribe(this);
        Provider.get(LocationUseCase.class).subscribe(this);
        billingUseCase.subscribe(this);
        launchUseCase.subscribe(this);
        // Cleared right after subscribing; onLaunched is the callback that may start a one-click
        // connect.
        launchUseCase.setLaunch(false);

        getPresenter().subscribe(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        Provider.get(VpnClientUseCase.class).unsubscribe(this);
        Provider.get(LocationUseCase.class).unsubscribe(this);
        billingUseCase.unsubscribe(this);
        launchUseCase.unsubscribe(this);

        getPresenter().unsubscribe(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both share ids lead to the same action. Handled items return true, and unknown ones fall
        // through to the superclass.
        if (R.id.menu_share == item.getItemId() || R.id.menu_share_2 == item.getItemId()) {
            getPresenter().share();
        } else if (R.id.menu_what_is_my_ip == item.getItemId()) {
            getPresenter().whatIsMyIp();
        } else if (R.id.menu_encourage_us == item.getItemId()) {
            getPresenter().encourageUs();
        } else if (R.id.menu_settings == item.getItemId()) {
            // Settings open only after the "settings" pre-action succeeds; true is returned at
            // once even though the callback may finish later.
            injectionModel.onPreAction("settings", new BlockInjection.Callback() {
                @Override
                public void onFinish(@NonNull String tag, @NonNull Injection.Result result) {
                    super.onFinish(tag, result);

                    if (Injection.Result.SUCCESS == result) {
                        onShowView(SettingsView.class);
                    }
                    injectionModel.onPostAction(tag);
                }
            });
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @OnClick(R.id.btn_what_is_my_ip)
    protected final void onWhatIsMyIpClick() {
        getPresenter().whatIsMyIp();
    }

    @OnClick(R.id.btn_location)
    protected final void onLocationClick() {
        // Same gating as settings, under the "locations" tag.
        injectionModel.onPreAction("locations", new BlockInjection.Callback() {
            @Override
            public void onFinish(@NonNull String tag, @NonNull Injection.Result result) {
                super.onFinish(tag, result);

                if (Injection.Result.SUCCESS == result) {
                    onShowView(LocationView.class);
                }
                injectionModel.onPostAction(tag);
            }
        });
    }

    @Override
    public void onLaunched() {
        // When the one-click setting is on, this connects through the same gated connect() path as
        // a toggle tap.
        OneClickConnectUseCase oneClickConnectUseCase = Provider.get(OneClickConnectUseCase.class);
        if (oneClickConnectUseCase.isOneClickConnect()) {
            connect();
        }
    }

    @Override
    public void onLocation(@Nullable Location[] locations, @Nullable Location selectedLocation) {
        // Without a selected location the button shows the generic prompt; otherwise it shows the
        // display name looked up from the location's code.
        btnLocation.setText(selectedLocation != null ? Texts.getLocationName(getResources(), selectedLocation.getCode()) : getString(R.string.select_location));
    }

    @Override
    public void onVpnClientStateChanged(@NonNull VpnState state) {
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

    public void onVpnConnected(@NonNull VpnState.Connected state) {
        // While connected the location button is disabled until the connection ends, and the
        // toggle shows the "off" label because pressing it disconnects.
        btnLocation.setEnabled(false);
        setConnectChecked(true);
        btnConnect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_button_on, 0, 0);
        btnConnect.setPadding(0, getResources().getDimensionPixelSize(R.dimen.btn_connect_padding_top_icon), 0, 0);
        btnConnect.setText(R.string.off);
        tvError.setVisibility(View.INVISIBLE);
    }

    public void onVpnDisconnected(@NonNull VpnState.Disconnected state) {
        btnLocation.setEnabled(true);
        setConnectChecked(false);
        btnConnect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_button_off, 0, 0);
        btnConnect.setPadding(0, getResources().getDimensionPixelSize(R.dimen.btn_connect_padding_top_icon), 0, 0);
        btnConnect.setText(R.string.on);
        tvError.setVisibility(View.INVISIBLE);
    }

    /**
     * Empty here; subclasses may override it to show progress.
     */
    public void onVpnConnecting(@NonNull VpnState.Connecting state) {
    }

    public void onVpnError(@NonNull VpnState.Error error) {
        btnLocation.setEnabled(true);
        // An error puts the controls back in the disconnected look and also shows the mapped
        // message.
        setConnectChecked(false);
        btnConnect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_button_off, 0, 0);
        btnConnect.setPadding(0, getResources().getDimensionPixelSize(R.dimen.btn_connect_padding_top_icon), 0, 0);
        btnConnect.setText(R.string.on);
        tvError.setText(getErrorMessage(error));
        tvError.setVisibility(View.VISIBLE);
    }

    /**
     * Purchases are not handled by this class.
     */
    @Override
    public void onBillingPurchase(@NonNull Purchase[] purchases) {
    }

    @Override
    public void onBillingSupported(boolean supported) {
        if (premiumAccountMenuItem != null) {
            premiumAccountMenuItem.setVisible(isPremiumAccountVisible());
        }
    }

    /**
     * Places the ad banner in viewGroup, replacing whatever it held; a null ad view or a null
     * banner just empties the container.
     */
    protected final void showBanner(@NonNull ViewGroup viewGroup,
                                    @Nullable IBannerAdView bannerAdView) {
        View banner;
        if (bannerAdView != null) {
            banner = bannerAdView.banner();
        } else {
            banner = null;
        }
        // A banner that already has a parent, even this viewGroup, is left where it is and only
        // logged, because addView rejects a view that is still attached. The container is not
        // cleared in that case.
        if (banner == null || banner.getParent() == null) {
            if (viewGroup.getChildCount() > 0) {
                viewGroup.removeAllViews();
            }

            if (banner != null) {
                viewGroup.addView(banner);
            }
        } else {
            LoggerUtils.debug("MainTypeFragment<showBanner>: Banner is already used");
        }
    }

}
