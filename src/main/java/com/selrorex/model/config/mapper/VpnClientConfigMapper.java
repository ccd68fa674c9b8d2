/*
 * Shared base for VPN client config adapters. It creates the concrete config from the requested
 * type by reflection, reads and writes the "userPrefix" string, and returns the object that
 * subclasses such as OpenVpnClientConfigMapper extend with their own keys. Subclasses call super
 * first in both directions.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.client.VpnClientConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public abstract class VpnClientConfigMapper<T extends VpnClientConfig> implements JsonDeserializer<T>, JsonSerializer<T> {

    private static final String KEY_USER_PREFIX = "userPrefix";

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        T clientConfig;
        // The catch turns both kinds of failure into JsonParseException. One is a type that is not
        // a plain Class, such as a parameterized type, which fails the cast. The other is a class
        // without an accessible no-argument constructor.
        try {
            // The concrete config class is created from the requested type.
            clientConfig = ((Class<T>) typeOfT).newInstance();
        } catch (Exception e) {
            throw new JsonParseException(e);
        }
        if (json instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) json;
            // The third argument here is an empty string, whereas the other mappers pass null.
            clientConfig.setUserPrefix(GsonUtils.getAsString(jsonObject, KEY_USER_PREFIX, ""));
        }
        return clientConfig;
    }

    @Override
    public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        // src must be non-null, and subclasses add their keys to the object returned here.
        jsonObject.addProperty(KEY_USER_PREFIX, src.getUserPrefix());
        return jsonObject;
    }
}
