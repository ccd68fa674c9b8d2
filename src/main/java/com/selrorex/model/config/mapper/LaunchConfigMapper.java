/*
 * Converts a LaunchConfig to and from a JSON object that holds one interval field under the
 * "unusedIntervalSeconds" key. Reading starts from a fresh LaunchConfig, so input that is not a
 * JSON object (a JSON null, an array or a primitive) returns that new instance untouched.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.config.LaunchConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class LaunchConfigMapper implements JsonDeserializer<LaunchConfig>, JsonSerializer<LaunchConfig> {

    private static final String KEY_UNUSED_INTERVAL_SECONDS = "unusedIntervalSeconds";

    @Override
    public LaunchConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Created before the type check so that every call returns a non-null config, even when
        // json is null.
        LaunchConfig launchConfig = new LaunchConfig();
        if (json instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) json;
            launchConfig.setUnusedIntervalSeconds(GsonUtils.getAsLong(jsonObject, KEY_UNUSED_INTERVAL_SECONDS));
        }
        return launchConfig;
    }

    @Override
    public JsonElement serialize(LaunchConfig src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        // src must be non-null because its getter is called directly, and the key is always
        // written.
        jsonObject.addProperty(KEY_UNUSED_INTERVAL_SECONDS, src.getUnusedIntervalSeconds());
        return jsonObject;
    }
}
