/*
 * Maps the browser popup settings: an on/off flag and three delays stored in milliseconds. The
 * JSON keys are shorter than the field names: "interval" feeds the load interval and "delay" the
 * show delay, while "multi_url_delay" matches its field. Values pass through as longs with no unit
 * conversion.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.browser_popup.BrowserPopupConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class BrowserPopupConfigMapper implements JsonDeserializer<BrowserPopupConfig>, JsonSerializer<BrowserPopupConfig> {

    private static final String KEY_ENABLE = "enable";
    private static final String KEY_LOAD_INTERVAL = "interval";
    private static final String KEY_SHOW_DELAY = "delay";
    private static final String KEY_MULTI_URL_DELAY = "multi_url_delay";

    @Override
    public BrowserPopupConfig deserialize(JsonElement el, Type type, JsonDeserializationContext ctx) throws JsonParseException {
        final BrowserPopupConfig config = new BrowserPopupConfig();
        if (el instanceof JsonObject) {
            final JsonObject root = (JsonObject) el;
            // Input that is not a JSON object skips all four setters, leaving the defaults of a
            // new BrowserPopupConfig.
            config.setEnable(GsonUtils.getAsBoolean(root, KEY_ENABLE));
            config.setLoadIntervalMillis(GsonUtils.getAsLong(root, KEY_LOAD_INTERVAL));
            config.setShowDelayMillis(GsonUtils.getAsLong(root, KEY_SHOW_DELAY));
            config.setMultiUrlDelayMillis(GsonUtils.getAsLong(root, KEY_MULTI_URL_DELAY));
        }
        return config;
    }

    @Override
    public JsonElement serialize(BrowserPopupConfig src, Type type, JsonSerializationContext ctx) {
        JsonObject root = new JsonObject();
        // The flag is read through isEnabled here and written through setEnable in deserialize.
        // Both use the "enable" key, so a flag written here reads back unchanged.
        root.addProperty(KEY_ENABLE, src.isEnabled());
        root.addProperty(KEY_LOAD_INTERVAL, src.getLoadIntervalMillis());
        root.addProperty(KEY_SHOW_DELAY, src.getShowDelayMillis());
        root.addProperty(KEY_MULTI_URL_DELAY, src.getMultiUrlDelayMillis());

        return root;
    }
}
