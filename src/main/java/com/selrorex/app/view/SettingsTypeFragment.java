/*
 * A settings screen base that binds the rows of the settings XML to use-case objects in both
 * directions. Each use case pushes its current value through a Subscriber callback that rewrites
 * the matching row, and user edits flow back through onPreferenceChange to the matching setter
 * with byUser set to true. Subscriptions open in onResume and close in onPause, so rows follow the
 * model only while the screen is in the foreground. The callbacks dereference the row fields, so
 * onCreatePreferences must have run before any subscription. VPN state changes lock the
 * client-type, protocol and split-tunneling rows while a connection is starting or active.
 */
package com.selrorex.app.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.lib_vpn.Protocol;
import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.NotInitializedError;
import com.selrorex.AppInfo;
import com.selrorex.app.R;
import com.selrorex.app.Texts;
import com.selrorex.arch.Provide;
import com.selrorex.arch.Provider;
import com.selrorex.model.application.Location;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.settings.ConnectOnBootUseCase;
import com.selrorex.model.settings.DefaultLocationUseCase;
import com.selrorex.model.settings.LanguageUseCase;
import com.selrorex.model.settings.OneClickConnectUseCase;
import com.selrorex.model.settings.ProtocolUseCase;
import com.selrorex.model.settings.SplitTunnelingUseCase;
import com.selrorex.model.settings.VibrateUseCase;
import com.selrorex.model.settings.VpnClientTypeUseCase;
import com.selrorex.model.settings.WifiAlertUseCase;
import com.selrorex.utils.AppUtils;
import com.selrorex.view.BaseDialog;

public abstract class SettingsTypeFragment extends PreferenceFragmentCompat implements LanguageUseCase.Subscriber, OneClickConnectUseCase.Subscriber, ConnectOnBootUseCase.Subscriber, VibrateUseCase.Subscriber, WifiAlertUseCase.Subscriber, DefaultLocationUseCase.Subscriber, VpnClientTypeUseCase.Subscriber, ProtocolUseCase.Subscriber, SplitTunnelingUseCase.Subscriber, VpnClientUseCase.Observer, Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * These keys must equal the android:key values in the settings XML, because findPreference and
     * both switch statements depend on them.
     */
    private static final String PREF_LANGUAGE = "language";
    private static final String PREF_ONE_CLICK_CONNECT = "one_click_connect";
    private static final String PREF_CONNECT_ON_BOOT = "connect_on_boot";
    private static final String PREF_VIBRATE = "vibrate";
    private static final String PREF_DEFAULT_LOCATION = "default_location";
    private static final String PREF_VPN_CLIENT_TYPE = "vpn_client_type";
    private static final String PREF_PROTOCOL = "protocol";
    private static final String PREF_VERSION = "version";
    private static final String PREF_SPLIT_TUNNELING = "split_tunneling";
    private static final String PREF_WIFI_ALERT = "wifi_alert";

    /**
     * onResume dereferences every use-case field without a null check, so all of them must be
     * populated by the Provider.provide call in onCreate.
     */
    @Provide
    protected LanguageUseCase languageUseCase;

    @Provide
    protected OneClickConnectUseCase oneClickConnectUseCase;

    @Provide
    protected ConnectOnBootUseCase connectOnBootUseCase;

    @Provide
    protected VibrateUseCase vibrateUseCase;

    @Provide
    protected WifiAlertUseCase wifiAlertUseCase;

    @Provide
    protected DefaultLocationUseCase defaultLocationUseCase;

    @Provide
    protected VpnClientTypeUseCase vpnClientTypeUseCase;

    @Provide
    protected ProtocolUseCase protocolUseCase;

    @Provide
    protected SplitTunnelingUseCase splitTunnelingUseCase;

    /**
     * The casts in onCreatePreferences assume each key is declared in the XML with the matching
     * preference class; a different class throws ClassCastException, and a missing key leaves the
     * field null.
     */
    protected ListPreference languagePreference;
    protected CheckBoxPreference oneClickConnectPreference;
    protected CheckBoxPreference connectOnBootPreference;
    protected CheckBoxPreference vibratePreference;
    protected CheckBoxPreference wifiAlertPreference;
    protected Preference defaultLocationPreference;
    protected ListPreference vpnClientTypePreference;
    protected ListPreference protocolPreference;
    protected CheckBoxPreference splitTunnelingPreference;
    protected Preference versionPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Provider.provide has to run in onCreate, ahead of onResume, because onResume subscribes
        // to every use case.
        Provider.provide(this);
    }

    /**
     * Subclasses override these hooks to change which rows may appear. By default default location
     * is hidden, while protocol and split tunneling are allowed but also depend on the current
     * client type.
     */
    protected boolean isDefaultLocationVisible() {
        return false;
    }

    protected boolean isProtocolVisible() {
        return true;
    }

    protected boolean isSplitTunnelingVisible() {
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // A key missing from this resource makes findPreference return null, and the listener
        // wiring below would then throw a NullPointerException.
        addPreferencesFromResource(R.xml.settings);

        languagePreference = (ListPreference) findPreference(PREF_LANGUAGE);
        oneClickConnectPreference = (CheckBoxPreference) findPreference(PREF_ONE_CLICK_CONNECT);
        connectOnBootPreference = (CheckBoxPreference) findPreference(PREF_CONNECT_ON_BOOT);
        vibratePreference = (CheckBoxPreference) findPreference(PREF_VIBRATE);
        wifiAlertPreference = (CheckBoxPreference) findPreference(PREF_WIFI_ALERT);
        defaultLocationPreference = findPreference(PREF_DEFAULT_LOCATION);
        vpnClientTypePreference = (ListPreference) findPreference(PREF_VPN_CLIENT_TYPE);
        protocolPreference = (ListPreference) findPreference(PREF_PROTOCOL);
        splitTunnelingPreference = (CheckBoxPreference) findPreference(PREF_SPLIT_TUNNELING);
        versionPreference = findPreference(PREF_VERSION);

        // Value-holding rows report through the change listener. The default-location and version
        // rows carry no value, so they use the click listener instead.
        languagePreference.setOnPreferenceChangeListener(this);
        oneClickConnectPreference.setOnPreferenceChangeListener(this);
        connectOnBootPreference.setOnPreferenceChangeListener(this);
        vibratePreference.setOnPreferenceChangeListener(this);
        wifiAlertPreference.setOnPreferenceChangeListener(this);
        defaultLocationPreference.setOnPreferenceClickListener(this);
        vpnClientTypePreference.setOnPreferenceChangeListener(this);
        protocolPreference.setOnPreferenceChangeListener(this);
        splitTunnelingPreference.setOnPreferenceChangeListener(this);
        versionPreference.setOnPreferenceClickListener(this);

        // Default-location visibility is decided once here. Protocol and split-tunneling
        // visibility is recomputed on every onVpnClientType call.
        defaultLocationPreference.setVisible(isDefaultLocationVisible());

        versionPreference.setTitle(getString(R.string.version, ((AppInfo) getActivity().getApplication()).getVersion()));
    }

    /**
     * The row is shown only when there is a real choice: null or a single language hides it, and
     * this method never shows it again. For example, languages {"en","de"} with language "de" give
     * two labels, entry values en and de, value de, and a summary of de's display name. An empty
     * language falls back to the not_selected summary.
     */
    @Override
    public void onLanguage(@Nullable String[] languages, @Nullable String language, boolean byUser) {
        if (null != languages && languages.length > 1) {
            String[] labels = new String[languages.length];
            for (int i = 0; i < languages.length; i++) {
                labels[i] = Texts.getLanguageName(getResources(), languages[i]);
            }
            languagePreference.setEntries(labels);
            languagePreference.setEntryValues(languages);
            languagePreference.setValue(language);
            languagePreference.setSummary(TextUtils.isEmpty(language) ? getString(R.string.not_selected) : Texts.getLanguageName(getResources(), language));
        } else {
            languagePreference.setVisible(false);
        }
    }

    /**
     * The checkbox callbacks ignore byUser, so each row shows the model value whether or not the
     * user set it.
     */
    @Override
    public void onOneClickConnect(boolean enabled, boolean byUser) {
        oneClickConnectPreference.setChecked(enabled);
    }

    @Override
    public void onConnectOnBoot(boolean enabled, boolean byUser) {
        connectOnBootPreference.setChecked(enabled);
    }

    @Override
    public void onVibrate(boolean enabled, boolean byUser) {
        vibratePreference.setChecked(enabled);
    }

    @Override
    public void onWifiAlert(boolean enabled, boolean byUser) {
        wifiAlertPreference.setChecked(enabled);
    }

    @Override
    public void onDefaultLocation(@Nullable Location[] locations, @Nullable Location selected, boolean byUser) {
        // Only the selected location is used here, because choosing one happens in
        // SettingsDefaultLocationDialog. A null selection shows not_selected.
        defaultLocationPreference.setSummary(null != selected ? Texts.getLocationName(getResources(), selected.getCode()) : getString(R.string.not_selected));
    }

    /**
     * Entries are display labels, while entry values are enum names, so onPreferenceChange can
     * rebuild the type with VpnClientType.valueOf. For example, with IPSEC selected the protocol
     * row hides and split tunneling shows, if the hooks allow it. With OPEN_VPN it is the other
     * way round, and any other type hides both.
     */
    @Override
    public void onVpnClientType(@NonNull VpnClientType[] types, @NonNull VpnClientType type, boolean byUser) {
        String[] titles = new String[types.length];
        String[] vpnClientTypes = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            titles[i] = VpnClientType.getLabel(types[i]);
            vpnClientTypes[i] = types[i].name();
        }
        vpnClientTypePreference.setEntries(titles);
        vpnClientTypePreference.setEntryValues(vpnClientTypes);
        vpnClientTypePreference.setValue(type.name());
        vpnClientTypePreference.setSummary(VpnClientType.getLabel(type));

        protocolPreference.setVisible(isProtocolVisible() && VpnClientType.OPEN_VPN.equals(type));

        splitTunnelingPreference.setVisible(isSplitTunnelingVisible() && VpnClientType.IPSEC.equals(type));
    }

    /**
     * Protocol names serve as both labels and values, so the value sent back on change converts
     * straight back through Protocol.valueOf.
     */
    @Override
    public void onProtocol(@NonNull Protocol[] protocols, @NonNull Protocol protocol, boolean byUser) {
        String[] protocolStrings = new String[protocols.length];
        for (int i = 0; i < protocols.length; i++) {
            protocolStrings[i] = protocols[i].name();
        }
        protocolPreference.setEntries(protocolStrings);
        protocolPreference.setEntryValues(protocolStrings);
        protocolPreference.setValue(protocol.name());
        protocolPreference.setSummary(protocol.name());
    }

    @Override
    public void onSplitTunneling(boolean enabled, boolean byUser) {
        splitTunnelingPreference.setChecked(enabled);
    }

    /**
     * Returning true accepts the new value into the row, while an empty or unknown key returns
     * false and rejects it. The casts rely on checkboxes delivering Boolean and list rows
     * delivering String. The valueOf calls cannot fail only because the entry values were built
     * from name() in the callbacks above.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        if (TextUtils.isEmpty(key)) return false;
        switch (key) {
            case PREF_LANGUAGE: {
                languageUseCase.setLanguage((String) newValue, true);
                return true;
            }
            case PREF_ONE_CLICK_CONNECT: {
                oneClickConnectUseCase.setOneClickConnect((Boolean) newValue, true);
                return true;
            }
            case PREF_CONNECT_ON_BOOT: {
                connectOnBootUseCase.setConnectOnBoot((Boolean) newValue, true);
                return true;
            }
            case PREF_VIBRATE: {
                vibrateUseCase.setVibrate((Boolean) newValue, true);
                return true;
            }
            case PREF_WIFI_ALERT: {
                wifiAlertUseCase.setWifiAlert((Boolean) newValue, true);
                return true;
            }
            case PREF_VPN_CLIENT_TYPE: {
                vpnClientTypeUseCase.setVpnClientType(VpnClientType.valueOf((String) newValue), true);
                return true;
            }
            case PREF_PROTOCOL: {
                protocolUseCase.setProtocol(Protocol.valueOf((String) newValue), true);
                return true;
            }
            case PREF_SPLIT_TUNNELING: {
                splitTunnelingUseCase.setSplitTunneling((Boolean) newValue, true);
                return true;
            }
        }
        return false;
    }

    /**
     * Neither row stores a value, so each click performs an action and returns true to mark it
     * handled. Default location opens a dialog under a fixed fragment tag. Version copies a
     * plain-text device and app summary from AppInfo to the clipboard and confirms it with a
     * toast.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if (TextUtils.isEmpty(key)) return false;
        switch (key) {
            case PREF_DEFAULT_LOCATION: {
                BaseDialog.show(getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG", SettingsDefaultLocationDialog.class);
                return true;
            }
            case PREF_VERSION: {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                AppInfo appInfo = (AppInfo) getActivity().getApplication();
                ClipData clip = ClipData.newPlainText("app info", AppUtils.getAppInfo(appInfo.getOS(), appInfo.getDevice(), appInfo.getAppName(), appInfo.getVersion(), appInfo.getAppDeviceId()));
                clipboard.setPrimaryClip(clip);

                Toast.makeText(getContext(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each subscribe here is paired with an unsubscribe in onPause; a newly added use case
        // needs both. VpnClientUseCase is looked up from Provider each time rather than held in a
        // field.
        languageUseCase.subscribe(this);
        oneClickConnectUseCase.subscribe(this);
        connectOnBootUseCase.subscribe(this);
        vibrateUseCase.subscribe(this);
        wifiAlertUseCase.subscribe(this);
        defaultLocationUseCase.subscribe(this);
        vpnClientTypeUseCase.subscribe(this);
        protocolUseCase.subscribe(this);
        splitTunnelingUseCase.subscribe(this);
        VpnClientUseCase vpnClientUseCase = Provider.get(VpnClientUseCase.class);
        vpnClientUseCase.subscribe(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        languageUseCase.unsubscribe(this);
        oneClickConnectUseCase.unsubscribe(this);
        connectOnBootUseCase.unsubscribe(this);
        vibrateUseCase.unsubscribe(this);
        wifiAlertUseCase.unsubscribe(this);
        defaultLocationUseCase.unsubscribe(this);
        vpnClientTypeUseCase.unsubscribe(this);
        protocolUseCase.unsubscribe(this);
        splitTunnelingUseCase.unsubscribe(this);
        VpnClientUseCase vpnClientUseCase = Provider.get(VpnClientUseCase.class);
        vpnClientUseCase.unsubscribe(this);
    }

    /**
     * The state is sent to the matching hook by its type. A NotInitializedError is dropped, so the
     * rows keep whatever enabled state they already had.
     */
    @Override
    public void onVpnClientStateChanged(@NonNull VpnState state) {
        if (state instanceof VpnState.Connected) {
            onVpnConnected((VpnState.Connected) state);
        } else if (state instanceof VpnState.Disconnected) {
            onVpnDisconnected((VpnState.Disconnected) state);
        } else if (state instanceof VpnState.Connecting) {
            onVpnConnecting((VpnState.Connecting) state);
        } else if (state instanceof VpnState.Error) {
            VpnState.Error error = (VpnState.Error) state;
            if (!(error instanceof NotInitializedError)) {
                onVpnError(error);
            }
        }
    }

    /**
     * Rows that change the tunnel setup stay disabled while a connection is active or starting. A
     * disconnect or a reported error enables them again.
     */
    protected void onVpnConnected(@NonNull VpnState.Connected state) {
        vpnClientTypePreference.setEnabled(false);
        protocolPreference.setEnabled(false);
        splitTunnelingPreference.setEnabled(false);
    }

    protected void onVpnDisconnected(@NonNull VpnState.Disconnected state) {
        vpnClientTypePreference.setEnabled(true);
        protocolPreference.setEnabled(true);
        splitTunnelingPreference.setEnabled(true);
    }

    protected void onVpnConnecting(@NonNull VpnState.Connecting state) {
        vpnClientTypePreference.setEnabled(false);
        protocolPreference.setEnabled(false);
        splitTunnelingPreference.setEnabled(false);
    }

    protected void onVpnError(@NonNull VpnState.Error state) {
        vpnClientTypePreference.setEnabled(true);
        protocolPreference.setEnabled(true);
        splitTunnelingPreference.setEnabled(true);
    }
}
