/*
 * Maps the ads section of the configuration: a map of ad networks keyed by type, two banner ads,
 * two durations, a color string and a screen-off flag. The public deserialize and serialize handle
 * the flat fields and pass the "networks" object to private overloads. Those overloads walk its
 * entries and pick each network's concrete class from its key. Banner ads and the AdMob network
 * are converted through the Gson context, so whichever adapters are registered for BannerAd and
 * AdMobNetwork decide their JSON shape.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.ads.AdMobNetwork;
import com.selrorex.model.ads.AdNetwork;
import com.selrorex.model.ads.AdsConfig;
import com.selrorex.model.ads.BannerAd;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public final class AdsConfigMapper implements JsonDeserializer<AdsConfig>, JsonSerializer<AdsConfig> {

    private static final String KEY_NETWORKS = "networks";
    private static final String KEY_BANNER = "banner";
    private static final String KEY_DISCONNECT_BANNER = "disconnectBanner";
    private static final String KEY_INTERVAL_MILLIS = "intervalMillis";
    private static final String KEY_CLEAR_TOP_WINDOW_COLOR = "clearTopWindowColor";
    private static final String KEY_COVER_DURATION_MILLIS = "coverDurationMillis";
    private static final String KEY_SHOW_ON_SCREEN_OFF = "showOnScreenOff";

    /**
     * Builds the network map from a JSON object whose keys are AdNetwork.Type constant names. A
     * missing or non-object value gives an empty map, not null. Only AD_MOB has a case, so any
     * other valid constant is parsed but produces no entry. Example: {"AD_MOB": {...}, "foo": {}}
     * yields one entry under AD_MOB and a printed stack trace for "foo".
     */
    private Map<AdNetwork.Type, AdNetwork> deserialize(JsonElement el, JsonDeserializationContext ctx) throws JsonParseException {
        Map<AdNetwork.Type, AdNetwork> result = new HashMap<>();
        if (el instanceof JsonObject) {
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) el).entrySet()) {
                try {
                    AdNetwork.Type type = AdNetwork.Type.valueOf(entry.getKey());
                    switch (type) {
                        case AD_MOB:
                            result.put(type, ctx.deserialize(entry.getValue(), AdMobNetwork.class));
                            break;
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Writes the map back as an object keyed by each type's name(), which is what the reader
     * parses with valueOf. A null map becomes an empty object, and entries whose type has no case
     * are left out.
     */
    private JsonElement serialize(Map<AdNetwork.Type, AdNetwork> src, JsonSerializationContext ctx) throws JsonParseException {
        JsonObject root = new JsonObject();
        if (src != null) {
            for (Map.Entry<AdNetwork.Type, AdNetwork> entry : src.entrySet()) {
                switch (entry.getKey()) {
                    case AD_MOB:
                        root.add(entry.getKey().name(), ctx.serialize(entry.getValue(), AdMobNetwork.class));
                        break;
                }
            }
        }
        return root;
    }

    @Override
    public AdsConfig deserialize(JsonElement el, Type type, JsonDeserializationContext ctx) throws JsonParseException {
        final AdsConfig config = new AdsConfig();
        if (el instanceof JsonObject) {
            JsonObject root = (JsonObject) el;
            config.setNetworks(deserialize(root.get(KEY_NETWORKS), ctx));
            // Both banner fields use the same BannerAd class and are read independently, so one
            // may be present without the other.
            config.setBannerAd(ctx.<BannerAd>deserialize(root.get(KEY_BANNER), BannerAd.class));
            config.setDisconnectBannerAd(ctx.<BannerAd>deserialize(root.get(KEY_DISCONNECT_BANNER), BannerAd.class));
            config.setIntervalMillis(GsonUtils.getAsLong(root, KEY_INTERVAL_MILLIS));
            config.setClearTopWindowColor(GsonUtils.getAsString(root, KEY_CLEAR_TOP_WINDOW_COLOR));
            config.setCoverDurationMillis(GsonUtils.getAsLong(root, KEY_COVER_DURATION_MILLIS));
            config.setShowOnScreenOff(GsonUtils.getAsBoolean(root, KEY_SHOW_ON_SCREEN_OFF));
        }
        return config;
    }

    @Override
    public JsonElement serialize(AdsConfig src, Type type, JsonSerializationContext ctx) {
        JsonObject root = new JsonObject();
        root.add(KEY_NETWORKS, serialize(src.getNetworks(), ctx));
        root.add(KEY_BANNER, ctx.serialize(src.getBannerAd(), BannerAd.class));
        root.add(KEY_DISCONNECT_BANNER, ctx.serialize(src.getDisconnectBannerAd(), BannerAd.class));
        root.addProperty(KEY_INTERVAL_MILLIS, src.getIntervalMillis());
        root.addProperty(KEY_CLEAR_TOP_WINDOW_COLOR, src.getClearTopWindowColor());
        root.addProperty(KEY_COVER_DURATION_MILLIS, src.getCoverDurationMillis());
        root.addProperty(KEY_SHOW_ON_SCREEN_OFF, src.isShowOnScreenOff());
        return root;
    }
}
