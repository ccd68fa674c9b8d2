/*
 * Converts VibrationConfig to and from a JSON object with an "enabled" flag and a numeric
 * "duration" read as long. Reading starts from a new VibrationConfig and overwrites both fields
 * only when the input is a JSON object; any other input yields that instance's defaults.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.config.VibrationConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class VibrationConfigMapper implements JsonDeserializer<VibrationConfig>, JsonSerializer<VibrationConfig> {

    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_DURATION = "duration";

    @Override
    public VibrationConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        VibrationConfig config = new VibrationConfig();
        if (json instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) json;
            config.setEnabled(GsonUtils.getAsBoolean(jsonObject, KEY_ENABLED));
            config.setDuration(GsonUtils.getAsLong(jsonObject, KEY_DURATION));
        }
        return config;
    }

    @Override
    public JsonElement serialize(VibrationConfig src, Type typeOfSrc, JsonSerializationContext context) {
        // Both keys are written every time, so the output always has the same shape whatever the
        // config holds.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(KEY_ENABLED, src.isEnabled());
        jsonObject.addProperty(KEY_DURATION, src.getDuration());
        return jsonObject;
    }
}
