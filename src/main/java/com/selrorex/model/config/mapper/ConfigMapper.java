/*
 * Maps the root application configuration, the object that holds every other section. Scalar
 * values such as the user service domain, the IP lookup URL and the load interval are read
 * directly through GsonUtils. Each nested section and array is handed to the Gson context together
 * with its concrete class, so whichever adapter is registered for that class does the work.
 * Serialize writes all seventeen keys in the same order and under the same names that deserialize
 * reads.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.ads.AdsConfig;
import com.selrorex.model.application.Location;
import com.selrorex.model.billing.BillingConfig;
import com.selrorex.model.browser_popup.BrowserPopupConfig;
import com.selrorex.model.browser_popup.IBrowserPopupConfig;
import com.selrorex.model.client.VpnClientsConfig;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.IpAddressCheck;
import com.selrorex.model.config.LaunchConfig;
import com.selrorex.model.config.PreferencesConfig;
import com.selrorex.model.config.TrackingConfig;
import com.selrorex.model.config.WifiAlertConfig;
import com.selrorex.model.config.injection.InjectionData;
import com.selrorex.model.timer.SessionTimerConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class ConfigMapper implements JsonDeserializer<Config>, JsonSerializer<Config> {

    private static final String KEY_DOMAINS = "domains";
    private static final String KEY_USER_SERVICE_DOMAIN = "userServiceDomain";
    private static final String KEY_WHAT_IS_MY_IP_URL = "whatIsMyIpUrl";
    private static final String KEY_LOAD_INTERVAL_MILLIS = "loadIntervalMillis";
    private static final String KEY_FREE_LOCATIONS = "freeLocations";
    private static final String KEY_FULL_LOCATIONS = "fullLocations";
    private static final String KEY_LAUNCH_CONFIG = "launch";
    private static final String KEY_TRACKING_CONFIG = "tracking";
    private static final String KEY_ADS_CONFIG = "ads";
    private static final String KEY_BROWSER_POPUP_CONFIG = "browserPopup";
    /**
     * Several JSON keys differ from the model names: "protocols" holds the VPN clients section,
     * "purchases" the billing section and "timer" the session timer section.
     */
    private static final String KEY_VPN_CLIENTS_CONFIG = "protocols";
    private static final String KEY_IP_ADDRESS_CHECK = "ipAddressCheck";
    private static final String KEY_BILLING_CONFIG = "purchases";
    private static final String KEY_TIMER_CONFIG = "timer";
    private static final String KEY_PREFERENCES_CONFIG = "preferences";
    private static final String KEY_WIFI_ALERT_CONFIG = "wifiAlert";
    private static final String KEY_INJECTIONS = "injections";

    @Override
    public Config deserialize(JsonElement el, Type type, JsonDeserializationContext ctx) throws JsonParseException {
        // Input that is not a JSON object returns a Config holding only its constructor defaults,
        // with no section set by this mapper.
        final Config config = new Config();
        if (el instanceof JsonObject) {
            final JsonObject root = (JsonObject) el;
            // Unlike the other keys, "domains" is fetched with getAsJsonArray, which casts the
            // value. A missing key yields null, but a value that is present and not an array
            // throws ClassCastException rather than JsonParseException.
            config.setDomains(ctx.<String[]>deserialize(root.getAsJsonArray(KEY_DOMAINS), String[].class));
            config.setUserServiceDomain(GsonUtils.getAsString(root, KEY_USER_SERVICE_DOMAIN));
            config.setWhatIsMyIpUrl(GsonUtils.getAsString(root, KEY_WHAT_IS_MY_IP_URL));
            config.setLoadIntervalMillis(GsonUtils.getAsLong(root, KEY_LOAD_INTERVAL_MILLIS));
            // The free and full location lists are separate arrays of the same Location type, read
            // independently, so one may be missing without affecting the other.
            config.setFreeLocations(ctx.<Location[]>deserialize(root.get(KEY_FREE_LOCATIONS), Location[].class));
            config.setFullLocations(ctx.<Location[]>deserialize(root.get(KEY_FULL_LOCATIONS), Location[].class));
            config.setLaunchConfig(ctx.<LaunchConfig>deserialize(root.get(KEY_LAUNCH_CONFIG), LaunchConfig.class));
            config.setTrackingConfig(ctx.<TrackingConfig>deserialize(root.get(KEY_TRACKING_CONFIG), TrackingConfig.class));
            config.setAdsConfig(ctx.<AdsConfig>deserialize(root.get(KEY_ADS_CONFIG), AdsConfig.class));
            // The section is stored through the IBrowserPopupConfig interface but read and written
            // as the concrete BrowserPopupConfig class. The context therefore picks the adapter
            // registered for that concrete class rather than one for the interface.
            config.setBrowserPopupConfig(ctx.<IBrowserPopupConfig>deserialize(root.get(KEY_BROWSER_POPUP_CONFIG), BrowserPopupConfig.class));
            config.setVpnClientsConfig(ctx.<VpnClientsConfig>deserialize(root.get(KEY_VPN_CLIENTS_CONFIG), VpnClientsConfig.class));
            config.setIpAddressCheck(ctx.<IpAddressCheck>deserialize(root.get(KEY_IP_ADDRESS_CHECK), IpAddressCheck.class));
            config.setSessionTimerConfig(ctx.<SessionTimerConfig>deserialize(root.get(KEY_TIMER_CONFIG), SessionTimerConfig.class));
            config.setBillingConfig(ctx.<BillingConfig>deserialize(root.get(KEY_BILLING_CONFIG), BillingConfig.class));
            config.setPreferencesConfig(ctx.<PreferencesConfig>deserialize(root.get(KEY_PREFERENCES_CONFIG), PreferencesConfig.class));
            config.setWifiAlertConfig(ctx.<WifiAlertConfig>deserialize(root.get(KEY_WIFI_ALERT_CONFIG), WifiAlertConfig.class));
            // Injections arrive as an array of InjectionData. An absent key hands null to the
            // context, with no empty-array default here.
            config.setInjections(ctx.<InjectionData[]>deserialize(root.get(KEY_INJECTIONS), InjectionData[].class));
        }
        return config;
    }

    @Override
    public JsonElement serialize(Config src, Type type, JsonSerializationContext ctx) {
        // Each nested section is serialized with its declared class rather than its runtime class,
        // so the adapter for that declared class handles it. Null sections end up as JSON null
        // entries.
        final JsonObject root = new JsonObject();
        root.add(KEY_DOMAINS, ctx.serialize(src.getDomains(), String[].class));
        root.addProperty(KEY_USER_SERVICE_DOMAIN, src.getUserServiceDomain());
        root.addProperty(KEY_WHAT_IS_MY_IP_URL, src.getWhatIsMyIpUrl());
        // The interval is written as a JSON number under the same key that deserialize reads back
        // with getAsLong.
        root.addProperty(KEY_LOAD_INTERVAL_MILLIS, src.getLoadIntervalMillis());
        root.add(KEY_FREE_LOCATIONS, ctx.serialize(src.getFreeLocations(), Location[].class));
        root.add(KEY_FULL_LOCATIONS, ctx.serialize(src.getFullLocations(), Location[].class));
        root.add(KEY_LAUNCH_CONFIG, ctx.serialize(src.getLaunchConfig(), LaunchConfig.class));
        root.add(KEY_TRACKING_CONFIG, ctx.serialize(src.getTrackingConfig(), TrackingConfig.class));
        root.add(KEY_ADS_CONFIG, ctx.serialize(src.getAdsConfig(), AdsConfig.class));
        root.add(KEY_BROWSER_POPUP_CONFIG, ctx.serialize(src.getBrowserPopupConfig(), BrowserPopupConfig.class));
        root.add(KEY_VPN_CLIENTS_CONFIG, ctx.serialize(src.getVpnClientsConfig(), VpnClientsConfig.class));
        root.add(KEY_IP_ADDRESS_CHECK, ctx.serialize(src.getIpAddressCheck(), IpAddressCheck.class));
        root.add(KEY_TIMER_CONFIG, ctx.serialize(src.getSessionTimerConfig(), SessionTimerConfig.class));
        root.add(KEY_BILLING_CONFIG, ctx.serialize(src.getBillingConfig(), BillingConfig.class));
        root.add(KEY_PREFERENCES_CONFIG, ctx.serialize(src.getPreferencesConfig(), PreferencesConfig.class));
        root.add(KEY_WIFI_ALERT_CONFIG, ctx.serialize(src.getWifiAlertConfig(), WifiAlertConfig.class));
        root.add(KEY_INJECTIONS, ctx.serialize(src.getInjections(), InjectionData[].class));
        return root;
    }
}
