/*
 * Reads and writes the Wi-Fi alert settings as a flat JSON object of five fields: an enable flag,
 * a title, a message and two intervals in seconds. Reading copies each key through GsonUtils into
 * a new config, and writing puts the same keys back from the getters. Both directions share one
 * set of key constants.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.config.WifiAlertConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class WifiAlertConfigMapper implements JsonSerializer<WifiAlertConfig>, JsonDeserializer<WifiAlertConfig> {
    private static final String KEY_ENABLE = "enable";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_INTERVAL_SECONDS = "intervalSeconds";
    private static final String KEY_UNUSED_INTERVAL_SECONDS = "unusedIntervalSeconds";

    @Override
    public WifiAlertConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        WifiAlertConfig config = new WifiAlertConfig();
        // Anything other than a JSON object leaves every field at the value the new config starts
        // with, rather than throwing.
        if (json instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) json;
            config.setEnable(GsonUtils.getAsBoolean(jsonObject, KEY_ENABLE));
            config.setTitle(GsonUtils.getAsString(jsonObject, KEY_TITLE));
            config.setMessage(GsonUtils.getAsString(jsonObject, KEY_MESSAGE));
            config.setIntervalSeconds(GsonUtils.getAsLong(jsonObject, KEY_INTERVAL_SECONDS));
            config.setUnusedIntervalSeconds(GsonUtils.getAsLong(jsonObject, KEY_UNUSED_INTERVAL_SECONDS));
        }
        return config;
    }

    @Override
    public JsonElement serialize(WifiAlertConfig src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        // These keys must match those read in deserialize, because a written config is read back
        // through the same constants.
        jsonObject.addProperty(KEY_ENABLE, src.isEnable());
        jsonObject.addProperty(KEY_TITLE, src.getTitle());
        jsonObject.addProperty(KEY_MESSAGE, src.getMessage());
        jsonObject.addProperty(KEY_INTERVAL_SECONDS, src.getIntervalSeconds());
        jsonObject.addProperty(KEY_UNUSED_INTERVAL_SECONDS, src.getUnusedIntervalSeconds());
        return jsonObject;
    }
}
