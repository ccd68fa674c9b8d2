/*
 * Maps the disconnect alert setting, a JSON object with a single boolean "enable", to and from
 * DisconnectAlertConfig.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.config.DisconnectAlertConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class DisconnectAlertConfigMapper implements JsonDeserializer<DisconnectAlertConfig>,
        JsonSerializer<DisconnectAlertConfig> {

    private static final String KEY_ENABLE = "enable";

    @Override
    public DisconnectAlertConfig deserialize(JsonElement el, Type type, JsonDeserializationContext ctx)
            throws JsonParseException {
        final DisconnectAlertConfig config = new DisconnectAlertConfig();
        // Anything other than a JSON object leaves the new config at its constructor default
        // instead of failing.
        if (el instanceof JsonObject) {
            final JsonObject root = (JsonObject) el;
            config.setEnable(GsonUtils.getAsBoolean(root, KEY_ENABLE));
        }
        return config;
    }

    @Override
    public JsonElement serialize(DisconnectAlertConfig src, Type type, JsonSerializationContext ctx) {
        final JsonObject root = new JsonObject();
        // The flag is always written, so the output is never an empty object, and reading it back
        // with deserialize restores the same value.
        root.addProperty(KEY_ENABLE, src.isEnable());
        return root;
    }
}
