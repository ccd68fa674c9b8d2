/*
 * Maps one ad provider entry, with keys "type", "unitId" and "weight", to and from JSON. The type
 * is stored as the exact name of an AdNetwork.Type constant, so writing with name() and reading
 * with valueOf round-trip.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.ads.AdNetwork;
import com.selrorex.model.ads.AdProvider;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class AdProviderMapper  implements JsonDeserializer<AdProvider>, JsonSerializer<AdProvider> {

    private static final String KEY_TYPE = "type";
    private static final String KEY_UNIT_ID = "unitId";
    private static final String KEY_WEIGHT = "weight";

    @Override
    public AdProvider deserialize(JsonElement el, Type type, JsonDeserializationContext ctx) throws JsonParseException {
        final AdProvider provider = new AdProvider();
        if (el instanceof JsonObject) {
            final JsonObject root = (JsonObject) el;
            // Enum.valueOf accepts only an exact, case-sensitive constant name, and an unknown
            // name throws IllegalArgumentException out of deserialize. The networks map in
            // AdsConfigMapper behaves differently: it skips such keys.
            provider.setType(AdNetwork.Type.valueOf(GsonUtils.getAsString(root, KEY_TYPE)));
            provider.setUnitId(GsonUtils.getAsString(root, KEY_UNIT_ID));
            provider.setWeight(GsonUtils.getAsInt(root, KEY_WEIGHT));
        }
        return provider;
    }

    @Override
    public JsonElement serialize(AdProvider src, Type type, JsonSerializationContext ctx) {
        final JsonObject root = new JsonObject();
        // Requires a non-null type, since name() is called on it directly.
        root.addProperty(KEY_TYPE, src.getType().name());
        root.addProperty(KEY_UNIT_ID, src.getUnitId());
        root.addProperty(KEY_WEIGHT, src.getWeight());
        return root;
    }
}
