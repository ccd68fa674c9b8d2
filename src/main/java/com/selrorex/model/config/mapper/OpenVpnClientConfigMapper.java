/*
 * Extends the shared VPN client mapper with OpenVPN transport settings. The base class creates the
 * config object and handles the user prefix, and this class adds a default protocol under
 * "defProtocol" and a protocol list under "protocols". Protocols travel as the lowercase names
 * "tcp" and "udp": getProtocol converts them on reading and getProtocolName on writing, and the
 * array helpers apply those conversions element by element. Both directions call super first,
 * because the base creates the instance and the JSON object that this class then fills in.
 */
package com.selrorex.model.config.mapper;

import android.text.TextUtils;

import com.android.lib_vpn.Protocol;
import com.selrorex.model.client.OpenVpnClientConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public final class OpenVpnClientConfigMapper extends VpnClientConfigMapper<OpenVpnClientConfig> {

    private static final String KEY_PROTOCOL = "defProtocol";
    private static final String KEY_PROTOCOLS = "protocols";
    private static final String NAME_TCP = "tcp";
    private static final String NAME_UDP = "udp";

    /**
     * Any name other than "tcp" falls back to UDP. This includes null, empty and unknown values,
     * and also "TCP" in upper case, because the switch is case sensitive. Reading therefore never
     * fails on a bad protocol name.
     */
    private Protocol getProtocol(String name) {
        Protocol protocol;
        if (TextUtils.isEmpty(name)) {
            protocol = Protocol.UDP;
        } else {
            switch (name) {
                case NAME_TCP:
                    protocol = Protocol.TCP;
                    break;
                case NAME_UDP:
                    protocol = Protocol.UDP;
                    break;
                default:
                    protocol = Protocol.UDP;
            }
        }
        return protocol;
    }

    /**
     * Inverse of getProtocol for the two handled values. Any other constant maps to null, which
     * addProperty stores as a JSON null.
     */
    private String getProtocolName(Protocol protocol) {
        String name;
        switch (protocol) {
            case TCP:
                name = NAME_TCP;
                break;
            case UDP:
                name = NAME_UDP;
                break;
            default:
                name = null;
        }
        return name;
    }

    /**
     * Keeps order and length: {TCP, UDP} becomes {"tcp", "udp"}.
     */
    private String[] getProtocolNames(Protocol[] protocols) {
        final String[] names = new String[protocols.length];
        for (int i = 0; i < protocols.length; i++) {
            names[i] = getProtocolName(protocols[i]);
        }
        return names;
    }

    /**
     * Each name is mapped on its own, so {"tcp", "bogus"} becomes {TCP, UDP} rather than failing
     * or producing a shorter array.
     */
    private Protocol[] getProtocols(String[] names) {
        final Protocol[] protocols = new Protocol[names.length];
        for (int i = 0; i < names.length; i++) {
            protocols[i] = getProtocol(names[i]);
        }
        return protocols;
    }

    @Override
    public OpenVpnClientConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The base call creates the concrete class from typeOfT and sets the user prefix. It
        // throws JsonParseException if that class cannot be created.
        OpenVpnClientConfig clientConfig = super.deserialize(json, typeOfT, context);
        if (json instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) json;
            // Whatever string comes back, null included, goes through getProtocol. This field is
            // therefore always overwritten, with UDP for anything but "tcp".
            clientConfig.setProtocol(
                    getProtocol(
                            GsonUtils.getAsString(jsonObject, KEY_PROTOCOL, null)
                    )
            );
            // If "protocols" is absent, the context yields null and the default list stays.
            String[] protocolNames = context.deserialize(jsonObject.get(KEY_PROTOCOLS), String[].class);
            if (protocolNames != null) {
                clientConfig.setProtocols(getProtocols(protocolNames));
            }
        }
        return clientConfig;
    }

    @Override
    public JsonElement serialize(OpenVpnClientConfig src, Type typeOfSrc, JsonSerializationContext context) {
        // The cast relies on the base serializer always returning a JsonObject, which
        // VpnClientConfigMapper does.
        JsonObject jsonObject = (JsonObject) super.serialize(src, typeOfSrc, context);
        jsonObject.addProperty(KEY_PROTOCOL, getProtocolName(src.getProtocol()));
        // The list is written as an array of names through the context, so its order is kept.
        jsonObject.add(KEY_PROTOCOLS, context.serialize(getProtocolNames(src.getProtocols()), String[].class));
        return jsonObject;
    }
}
