/*
 * Base Gson adapter for ad types that reads and writes only the "providers" array. It builds the
 * concrete Ad subclass reflectively from the requested type, so one method body serves every
 * subtype. Input that is not a JSON object yields a bare instance with no providers set.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.ads.Ad;
import com.selrorex.model.ads.AdProvider;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public abstract class AdMapper<T extends Ad> implements JsonDeserializer<T>, JsonSerializer<T> {

    private static final String KEY_PROVIDERS = "providers";

    @SuppressWarnings("unchecked")
    @Override
    public T deserialize(JsonElement el, Type type, JsonDeserializationContext ctx) throws JsonParseException {
        final Ad ad;
        try {
            // The cast and the no-argument constructor call share one try. A type that is not a
            // Class, such as a parameterized type, or a class without an accessible no-argument
            // constructor therefore surfaces as a JsonParseException.
            ad = (Ad) ((Class)type).newInstance();
        } catch (Exception e) {
            throw new JsonParseException(e);
        }
        if (el instanceof JsonObject) {
            final JsonObject root = (JsonObject) el;
            ad.setProviders(ctx.<AdProvider[]>deserialize(root.get(KEY_PROVIDERS), AdProvider[].class));
        }
        return (T) ad;
    }

    @Override
    public JsonElement serialize(T src, Type type, JsonSerializationContext ctx) {
        final JsonObject el = new JsonObject();
        el.add(KEY_PROVIDERS, ctx.serialize(src.getProviders(), AdProvider[].class));
        return el;
    }
}
