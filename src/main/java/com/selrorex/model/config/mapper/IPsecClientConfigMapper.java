/*
 * Extends the shared VPN client mapping with three IPsec fields: a profile id, a certificate URL
 * and a split-tunneling flag. Both directions call the base mapper first and then read or add
 * these keys on the same JSON object. Base keys and IPsec keys therefore sit side by side at one
 * level.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.client.IPsecClientConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public final class IPsecClientConfigMapper extends VpnClientConfigMapper<IPsecClientConfig> {

    private static final String KEY_PROFILE_ID = "profileId";
    private static final String KEY_CERTIFICATE_URL = "certificateUrl";
    private static final String KEY_SPLIT_TUNNELING = "splitTunneling";

    @Override
    public IPsecClientConfig deserialize(JsonElement el, Type type, JsonDeserializationContext ctx) throws JsonParseException {
        // The config instance comes from the base mapper, which receives the same element and
        // type; the IPsec setters are then applied to that instance.
        final IPsecClientConfig config = super.deserialize(el, type, ctx);
        if (el instanceof JsonObject) {
            final JsonObject root = (JsonObject) el;
            config.setProfileId(GsonUtils.getAsString(root, KEY_PROFILE_ID));
            config.setCertificateUrl(GsonUtils.getAsString(root, KEY_CERTIFICATE_URL));
            config.setSplitTunneling(GsonUtils.getAsBoolean(root, KEY_SPLIT_TUNNELING));
        }
        return config;
    }

    @Override
    public JsonElement serialize(IPsecClientConfig src, Type type, JsonSerializationContext ctx) {
        // The cast requires the base serialize to return a JsonObject, since the IPsec keys are
        // added to it directly.
        final JsonObject root = (JsonObject) super.serialize(src, type, ctx);
        root.addProperty(KEY_PROFILE_ID, src.getProfileId());
        root.addProperty(KEY_CERTIFICATE_URL, src.getCertificateUrl());
        root.addProperty(KEY_SPLIT_TUNNELING, src.isSplitTunneling());
        return root;
    }
}
