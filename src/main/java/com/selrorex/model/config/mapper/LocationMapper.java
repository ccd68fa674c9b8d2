/*
 * Maps a Location to and from a JSON object with two string fields: the code under "code" and the
 * address under the "dns" key. The constant names differ from the key strings, so the JSON keys
 * are what must stay stable. Deserialization always builds a new Location through its two-argument
 * constructor and never returns null.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.application.Location;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class LocationMapper implements JsonDeserializer<Location>, JsonSerializer<Location> {

    private static final String KEY_CODE = "code";
    private static final String KEY_ADDRESS = "dns";

    @Override
    public Location deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Location location;
        if (json instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) json;
            String code = GsonUtils.getAsString(jsonObject, KEY_CODE);
            String address = GsonUtils.getAsString(jsonObject, KEY_ADDRESS);
            location = new Location(code, address);
        } else {
            // Input that is not an object, including a JSON null, still produces a Location with
            // both fields null rather than a null result.
            location = new Location(null, null);
        }
        return location;
    }

    @Override
    public JsonElement serialize(Location src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(KEY_CODE, src.getCode());
        // The address is written back under "dns", the same key that deserialize reads.
        jsonObject.addProperty(KEY_ADDRESS, src.getAddress());
        return jsonObject;
    }
}
