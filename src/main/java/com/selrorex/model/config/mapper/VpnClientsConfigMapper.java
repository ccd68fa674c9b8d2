/*
 * Converts a VPN clients config to and from JSON for Gson. The selected client type and the
 * enabled types are stored as short string names. The DNS URL is a plain string, and the two
 * per-client sub-configs are handed to the Gson context. The private helpers map names to enum
 * values in both directions, so known types round-trip unchanged. An unrecognised name reads back
 * as UNKNOWN, and a type without a name is written as null.
 */
package com.selrorex.model.config.mapper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selrorex.model.client.IPsecClientConfig;
import com.selrorex.model.client.OpenVpnClientConfig;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.model.client.VpnClientsConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class VpnClientsConfigMapper implements JsonDeserializer<VpnClientsConfig>, JsonSerializer<VpnClientsConfig> {
    private static final String KEY_DNS_URL = "dnsUrl";
    private static final String KEY_VPN_CLIENT_TYPE = "default";
    private static final String KEY_VPN_CLIENT_TYPES = "enabled";
    private static final String KEY_OPEN_VPN_CLIENT_CONFIG = "ovpn";
    private static final String KEY_IPSEC_CLIENT_CONFIG = "ipsec";

    private static final String NAME_OPEN_VPN = "ovpn";
    private static final String NAME_IPSEC = "ipsec";

    /**
     * Gives the JSON name of a type. Any constant other than OPEN_VPN and IPSEC, such as UNKNOWN,
     * falls out of the switch and yields null, which addProperty writes as a JSON null.
     */
    private String getVpnClientName(@NonNull VpnClientType vpnClientType) {
        switch (vpnClientType) {
            case OPEN_VPN:
                return NAME_OPEN_VPN;
            case IPSEC:
                return NAME_IPSEC;
        }
        return null;
    }

    @NonNull
    private String[] getVpnClientNames(@NonNull VpnClientType[] vpnClientTypes) {
        String[] vpnClientNames = new String[vpnClientTypes.length];
        for (int i = 0; i < vpnClientNames.length; i++) {
            vpnClientNames[i] = getVpnClientName(vpnClientTypes[i]);
        }
        return vpnClientNames;
    }

    @NonNull
    private VpnClientType getVpnClientType(@Nullable String key) {
        if (TextUtils.isEmpty(key)) {
            return VpnClientType.UNKNOWN;
        }

        switch (key) {
            case NAME_OPEN_VPN:
                return VpnClientType.OPEN_VPN;
            case NAME_IPSEC:
                return VpnClientType.IPSEC;
            default:
                return VpnClientType.UNKNOWN;
        }
    }

    @NonNull
    private VpnClientType[] getVpnClientTypes(@NonNull String[] vpnClientNames) {
        VpnClientType[] vpnClientTypes = new VpnClientType[vpnClientNames.length];
        for (int i = 0; i < vpnClientTypes.length; i++) {
            vpnClientTypes[i] = getVpnClientType(vpnClientNames[i]);
        }
        return vpnClientTypes;
    }

    @Override
    public VpnClientsConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        VpnClientsConfig config = new VpnClientsConfig();
        // Input that is not a JSON object, such as an array or JSON null, is not an error: the new
        // config is returned with its initial values.
        if (json instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) json;
            config.setDnsUrl(GsonUtils.getAsString(jsonObject, KEY_DNS_URL));
            config.setVpnClientType(getVpnClientType(GsonUtils.getAsString(jsonObject, KEY_VPN_CLIENT_TYPE)));
            String[] vpnClientNames = context.deserialize(jsonObject.get(KEY_VPN_CLIENT_TYPES), String[].class);
            // When the context yields null for the enabled list, the config keeps the types it was
            // constructed with.
            if (vpnClientNames != null) {
                config.setVpnClientTypes(getVpnClientTypes(vpnClientNames));
            }
            config.setOpenVpnClientConfig(context.deserialize(jsonObject.get(KEY_OPEN_VPN_CLIENT_CONFIG), OpenVpnClientConfig.class));
            config.setIPsecClientConfig(context.deserialize(jsonObject.get(KEY_IPSEC_CLIENT_CONFIG), IPsecClientConfig.class));
        }
        return config;
    }

    @Override
    public JsonElement serialize(VpnClientsConfig src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(KEY_DNS_URL, src.getDnsUrl());
        jsonObject.addProperty(KEY_VPN_CLIENT_TYPE, getVpnClientName(src.getVpnClientType()));
        jsonObject.add(KEY_VPN_CLIENT_TYPES, context.serialize(getVpnClientNames(src.getVpnClientTypes()), String[].class));
        jsonObject.add(KEY_OPEN_VPN_CLIENT_CONFIG, context.serialize(src.getOpenVpnClientConfig(), OpenVpnClientConfig.class));
        jsonObject.add(KEY_IPSEC_CLIENT_CONFIG, context.serialize(src.getIPsecClientConfig(), IPsecClientConfig.class));
        return jsonObject;
    }
}
