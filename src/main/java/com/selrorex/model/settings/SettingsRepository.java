/*
 * Persists the user choice of each settings use case in one private SharedPreferences file named
 * after the app package with a _settings suffix. Each getter returns null when its key is absent,
 * which the use cases read as no user choice, and each setter stores the value or removes the key
 * when given null. Booleans are stored natively, enums by name(), strings as is, and Location as
 * JSON through Gson with LocationMapper. The constructor also moves a value saved under an earlier
 * key to the current one before any getter runs.
 */
package com.selrorex.model.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.lib_vpn.Protocol;
import com.selrorex.model.application.Location;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.model.config.mapper.LocationMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class SettingsRepository implements
        LanguageUseCase.Repository,
        OneClickConnectUseCase.Repository,
        ConnectOnBootUseCase.Repository,
        VibrateUseCase.Repository,
        WifiAlertUseCase.Repository,
        DefaultLocationUseCase.Repository,
        VpnClientTypeUseCase.Repository,
        ProtocolUseCase.Repository,
        SplitTunnelingUseCase.Repository {

    /**
     * These key strings are what is on disk; renaming one makes earlier saved choices unreachable,
     * and that setting falls back to its default.
     */
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_ONE_CLICK_CONNECT = "one-click-connect";
    private static final String KEY_CONNECT_ON_BOOT = "connect-on-boot";
    private static final String KEY_VIBRATE = "vibrate";
    private static final String KEY_WIFI_ALERT = "wifi-alert";
    private static final String KEY_DEFAULT_LOCATION = "default-location";
    private static final String KEY_VPN_CLIENT_TYPE = "vpn-client-type";
    private static final String KEY_PROTOCOL = "protocol";

    private static final String KEY_SPLIT_TUNNELING = "split-tunneling";

    /**
     * Earlier key for the VPN client type, read only by the migration in the constructor.
     */
    private static final String KEY_VPN_CLIENT_TYPE_OLD = "vpn-client-getType";

    private final SharedPreferences preferences;
    /**
     * LocationMapper is registered for Location, so toJson in setDefaultLocation and fromJson in
     * getDefaultLocation go through the same adapter.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Location.class, new LocationMapper())
            .create();

    public SettingsRepository(@NonNull Context context) {
        // MODE_PRIVATE keeps the file private to this app.
        this.preferences = context.getSharedPreferences(context.getPackageName() + "_settings", Context.MODE_PRIVATE);

        //convert old data
        if (preferences.contains(KEY_VPN_CLIENT_TYPE_OLD)) {
            preferences.edit()
                    .putString(KEY_VPN_CLIENT_TYPE, preferences.getString(KEY_VPN_CLIENT_TYPE_OLD, null))
                    .remove(KEY_VPN_CLIENT_TYPE_OLD)
                    .apply();
        }
    }

    @Nullable
    @Override
    public Boolean getConnectOnBoot() {
        // contains is checked first so that an absent key gives null; getBoolean's false default
        // is never returned for a missing key.
        return preferences.contains(KEY_CONNECT_ON_BOOT) ? preferences.getBoolean(KEY_CONNECT_ON_BOOT, false) : null;
    }

    @Nullable
    @Override
    public Location getDefaultLocation() {
        // Decodes the JSON written by setDefaultLocation through the same Gson instance.
        return preferences.contains(KEY_DEFAULT_LOCATION) ? gson.fromJson(preferences.getString(KEY_DEFAULT_LOCATION, null), Location.class) : null;
    }

    @Nullable
    @Override
    public String getLanguage() {
        return preferences.contains(KEY_LANGUAGE) ? preferences.getString(KEY_LANGUAGE, null) : null;
    }

    @Nullable
    @Override
    public Boolean getOneClickConnect() {
        return preferences.contains(KEY_ONE_CLICK_CONNECT) ? preferences.getBoolean(KEY_ONE_CLICK_CONNECT, false) : null;
    }

    @Nullable
    @Override
    public Protocol getProtocol() {
        // Stored as the enum name; valueOf throws IllegalArgumentException if the saved name
        // matches no constant, for example after a constant is renamed.
        return preferences.contains(KEY_PROTOCOL) ? Protocol.valueOf(preferences.getString(KEY_PROTOCOL, null)) : null;
    }

    @Nullable
    @Override
    public Boolean getSplitTunneling() {
        return preferences.contains(KEY_SPLIT_TUNNELING) ? preferences.getBoolean(KEY_SPLIT_TUNNELING, false) : null;
    }

    @Nullable
    @Override
    public Boolean getVibrate() {
        return preferences.contains(KEY_VIBRATE) ? preferences.getBoolean(KEY_VIBRATE, false) : null;
    }

    @Nullable
    @Override
    public VpnClientType getVpnClientType() {
        // Same name-based decoding as getProtocol, so it also applies to values copied by the
        // constructor's migration.
        return preferences.contains(KEY_VPN_CLIENT_TYPE) ? VpnClientType.valueOf(preferences.getString(KEY_VPN_CLIENT_TYPE, null)) : null;
    }

    @Nullable
    @Override
    public Boolean getWifiAlert() {
        return preferences.contains(KEY_WIFI_ALERT) ? preferences.getBoolean(KEY_WIFI_ALERT, false) : null;
    }

    @Override
    public void setConnectOnBoot(@Nullable Boolean connectOnBoot) {
        // apply commits to the in-memory map at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        SharedPreferences.Editor editor = preferences.edit();
        if (connectOnBoot != null) {
            editor.putBoolean(KEY_CONNECT_ON_BOOT, connectOnBoot);
        } else {
            // Null removes the key, which is how a use case returns to its default on the next
            // start.
            editor.remove(KEY_CONNECT_ON_BOOT);
        }
        editor.apply();
    }

    @Override
    public void setDefaultLocation(@Nullable Location location) {
        SharedPreferences.Editor editor = preferences.edit();
        if (location != null) {
            editor.putString(KEY_DEFAULT_LOCATION, gson.toJson(location));
        } else {
            editor.remove(KEY_DEFAULT_LOCATION);
        }
        editor.apply();
    }

    @Override
    public void setLanguage(@Nullable String language) {
        SharedPreferences.Editor editor = preferences.edit();
        if (language != null) {
            editor.putString(KEY_LANGUAGE, language);
        } else {
            editor.remove(KEY_LANGUAGE);
        }
        editor.apply();
    }

    @Override
    public void setOneClickConnect(@Nullable Boolean oneClickConnect) {
        SharedPreferences.Editor editor = preferences.edit();
        if (oneClickConnect != null) {
            editor.putBoolean(KEY_ONE_CLICK_CONNECT, oneClickConnect);
        } else {
            editor.remove(KEY_ONE_CLICK_CONNECT);
        }
        editor.apply();
    }

    @Override
    public void setProtocol(@Nullable Protocol protocol) {
        SharedPreferences.Editor editor = preferences.edit();
        if (protocol != null) {
            // name() pairs with the valueOf in getProtocol.
            editor.putString(KEY_PROTOCOL, protocol.name());
        } else {
            editor.remove(KEY_PROTOCOL);
        }
        editor.apply();
    }

    @Override
    public void setSplitTunneling(@Nullable Boolean splitTunneling) {
        SharedPreferences.Editor editor = preferences.edit();
        if (splitTunneling != null) {
            editor.putBoolean(KEY_SPLIT_TUNNELING, splitTunneling);
        } else {
            editor.remove(KEY_SPLIT_TUNNELING);
        }
        editor.apply();
    }

    @Override
    public void setVibrate(@Nullable Boolean vibrate) {
        SharedPreferences.Editor editor = preferences.edit();
        if (vibrate != null) {
            editor.putBoolean(KEY_VIBRATE, vibrate);
        } else {
            editor.remove(KEY_VIBRATE);
        }
        editor.apply();
    }

    @Override
    public void setVpnClientType(@Nullable VpnClientType type) {
        SharedPreferences.Editor editor = preferences.edit();
        if (type != null) {
            editor.putString(KEY_VPN_CLIENT_TYPE, type.name());
        } else {
            editor.remove(KEY_VPN_CLIENT_TYPE);
        }
        editor.apply();
    }

    @Override
    public void setWifiAlert(@Nullable Boolean wifiAlert) {
        SharedPreferences.Editor editor = preferences.edit();
        if (wifiAlert != null) {
            editor.putBoolean(KEY_WIFI_ALERT, wifiAlert);
        } else {
            editor.remove(KEY_WIFI_ALERT);
        }
        editor.apply();
    }
}
