/*
 * Holds the single Gson instance used both to store configs locally and to decode remote ones, so
 * both paths share the same mapping. A static initializer registers one custom mapper per config
 * type on a builder, then builds the Gson once when the class loads. The class is abstract and
 * package-private and serves only as a holder for this shared field.
 */
package com.selrorex.model.config;

import com.selrorex.model.ads.AdMobNetwork;
import com.selrorex.model.ads.AdProvider;
import com.selrorex.model.ads.AdsConfig;
import com.selrorex.model.ads.BannerAd;
import com.selrorex.model.application.Location;
import com.selrorex.model.billing.BillingConfig;
import com.selrorex.model.browser_popup.BrowserPopupConfig;
import com.selrorex.model.client.IPsecClientConfig;
import com.selrorex.model.client.OpenVpnClientConfig;
import com.selrorex.model.client.VpnClientsConfig;
import com.selrorex.model.config.injection.InjectionMapper;
import com.selrorex.model.config.mapper.AdMobNetworkMapper;
import com.selrorex.model.config.mapper.AdProviderMapper;
import com.selrorex.model.config.mapper.AdsConfigMapper;
import com.selrorex.model.config.mapper.BannerAdMapper;
import com.selrorex.model.config.mapper.BillingConfigMapper;
import com.selrorex.model.config.mapper.BrowserPopupConfigMapper;
import com.selrorex.model.config.mapper.ConfigMapper;
import com.selrorex.model.config.mapper.DisconnectAlertConfigMapper;
import com.selrorex.model.config.mapper.IPsecClientConfigMapper;
import com.selrorex.model.config.mapper.LaunchConfigMapper;
import com.selrorex.model.config.mapper.LocationMapper;
import com.selrorex.model.config.mapper.LocationsConfigMapper;
import com.selrorex.model.config.mapper.OpenVpnClientConfigMapper;
import com.selrorex.model.config.mapper.PreferencesConfigMapper;
import com.selrorex.model.config.mapper.SessionTimerConfigMapper;
import com.selrorex.model.config.mapper.TrackingConfigMapper;
import com.selrorex.model.config.mapper.VibrationConfigMapper;
import com.selrorex.model.config.mapper.VpnClientsConfigMapper;
import com.selrorex.model.config.mapper.WifiAlertConfigMapper;
import com.selrorex.model.timer.SessionTimerConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

abstract class ConfigRepository {

    /**
     * Built once in the static block; Gson instances are thread-safe, so ConfigLocalRepository and
     * the remote callback can share it.
     */
    static final Gson GSON;

    static {
        // serializeNulls makes Gson write null fields as JSON null rather than omitting them.
        GsonBuilder builder = new GsonBuilder().serializeNulls();

        // A hierarchy adapter, so Config and any subclass go through ConfigMapper; the
        // registrations below match their exact type only.
        builder.registerTypeHierarchyAdapter(Config.class, new ConfigMapper());

        builder.registerTypeAdapter(Location.class, new LocationMapper());

        builder.registerTypeAdapter(LaunchConfig.class, new LaunchConfigMapper());

        builder.registerTypeAdapter(TrackingConfig.class, new TrackingConfigMapper());

        builder.registerTypeAdapter(AdsConfig.class, new AdsConfigMapper());
        builder.registerTypeAdapter(AdMobNetwork.class, new AdMobNetworkMapper());
        builder.registerTypeAdapter(BannerAd.class, new BannerAdMapper());
        builder.registerTypeAdapter(AdProvider.class, new AdProviderMapper());

        builder.registerTypeAdapter(BrowserPopupConfig.class, new BrowserPopupConfigMapper());

        // The per-protocol client configs each get their own mapper besides the one for the group
        // that holds them.
        builder.registerTypeAdapter(VpnClientsConfig.class, new VpnClientsConfigMapper());
        builder.registerTypeAdapter(OpenVpnClientConfig.class, new OpenVpnClientConfigMapper());
        builder.registerTypeAdapter(IPsecClientConfig.class, new IPsecClientConfigMapper());

        builder.registerTypeAdapter(SessionTimerConfig.class, new SessionTimerConfigMapper());

        builder.registerTypeAdapter(BillingConfig.class, new BillingConfigMapper());

        builder.registerTypeAdapter(PreferencesConfig.class, new PreferencesConfigMapper());
        builder.registerTypeAdapter(VibrationConfig.class, new VibrationConfigMapper());
        builder.registerTypeAdapter(DisconnectAlertConfig.class, new DisconnectAlertConfigMapper());
        builder.registerTypeAdapter(WifiAlertConfig.class, new WifiAlertConfigMapper());
        // LocationsConfig is nested in PreferencesConfig, as ConfigUseCase.merge shows.
        builder.registerTypeAdapter(LocationsConfig.class, new LocationsConfigMapper());

        // InjectionMapper adds its own registrations to the builder, so it has to run before
        // create.
        InjectionMapper.register(builder);

        // Registrations made on the builder after create would not reach this instance.
        GSON = builder.create();
    }
}
