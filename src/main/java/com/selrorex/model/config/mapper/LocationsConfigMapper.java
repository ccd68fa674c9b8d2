/*
 * Reads and writes LocationsConfig. The nested "default" object is handed through the Gson context
 * to whatever adapter is registered for Location, and "clear_hash" is a plain string. Reading
 * starts from a new LocationsConfig and overwrites its fields only when the input is a JSON
 * object.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.application.Location;
import com.selrorex.model.config.LocationsConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class LocationsConfigMapper implements JsonDeserializer<LocationsConfig>, JsonSerializer<LocationsConfig> {

    private static final String KEY_DEFAULT_LOCATION = "default";
    private static final String KEY_CLEAR_HASH = "clear_hash";

    @Override
    public LocationsConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        LocationsConfig config = new LocationsConfig();
        if (json instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) json;
            // An absent "default" key reaches the context as null, and the context returns null
            // for it. The default location is then set to null rather than left at its initial
            // value.
            config.setDefaultLocation(
                    context.deserialize(jsonObject.get(KEY_DEFAULT_LOCATION), Location.class)
            );
            config.setClearHash(
                    GsonUtils.getAsString(jsonObject, KEY_CLEAR_HASH, null)
            );
        }
        return config;
    }

    @Override
    public JsonElement serialize(LocationsConfig src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        // The explicit Location type makes Gson use its adapter for Location, such as
        // LocationMapper when it is registered. A null location is written as JSON null.
        jsonObject.add(KEY_DEFAULT_LOCATION, context.serialize(src.getDefaultLocation(), Location.class));
        jsonObject.addProperty(KEY_CLEAR_HASH, src.getClearHash());
        return jsonObject;
    }
}
