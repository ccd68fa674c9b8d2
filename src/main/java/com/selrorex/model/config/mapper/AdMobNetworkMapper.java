/*
 * Converts the AdMob network settings to and from a JSON object holding a single string, "app_id".
 * Deserializing anything other than a JSON object returns a fresh AdMobNetwork with no app id set.
 * Serializing always produces an object with exactly that key.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.ads.AdMobNetwork;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class AdMobNetworkMapper implements JsonDeserializer<AdMobNetwork>, JsonSerializer<AdMobNetwork> {

    private static final String KEY_APP_ID = "app_id";

    @Override
    public AdMobNetwork deserialize(JsonElement el, Type type, JsonDeserializationContext ctx) throws JsonParseException
    {
        final AdMobNetwork config = new AdMobNetwork();
        if (el instanceof JsonObject) {
            final JsonObject root = (JsonObject) el;
            config.setAppId(GsonUtils.getAsString(root, KEY_APP_ID));
        }
        return config;
    }

    @Override
    public JsonElement serialize(AdMobNetwork src, Type type, JsonSerializationContext ctx) {
        final JsonObject root = new JsonObject();
        // Gson's addProperty stores a null app id as JSON null, so the key is written even when
        // the id is unset.
        root.addProperty(KEY_APP_ID, src.getAppId());
        return root;
    }
}
