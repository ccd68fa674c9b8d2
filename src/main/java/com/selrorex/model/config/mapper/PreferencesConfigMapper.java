/*
 * Maps the user preferences block. It covers the language list and the current language, two
 * boolean switches, and three nested sections (vibration, disconnect alert and locations). The
 * nested sections are handed to the Gson context so that their own registered adapters do the
 * work. Reading fills a new PreferencesConfig only when the input is a JSON object and otherwise
 * returns that instance's defaults. Writing emits all seven keys every time.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.config.DisconnectAlertConfig;
import com.selrorex.model.config.LocationsConfig;
import com.selrorex.model.config.PreferencesConfig;
import com.selrorex.model.config.VibrationConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class PreferencesConfigMapper implements JsonDeserializer<PreferencesConfig>, JsonSerializer<PreferencesConfig> {

    private static final String KEY_LANGUAGES = "languages";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_ONE_CLICK_CONNECT = "oneClickConnect";
    private static final String KEY_CONNECT_ON_BOOT = "connectOnBoot";
    private static final String KEY_VIBRATION = "vibration";
    private static final String KEY_DISCONNECT_ALERT = "disconnectAlert";
    private static final String KEY_LOCATIONS = "locations";

    @Override
    public PreferencesConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        PreferencesConfig config = new PreferencesConfig();
        if (json instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) json;
            // An absent key, here or for the nested sections below, reaches the context as null
            // and comes back null. The setter then receives null instead of keeping the default.
            config.setLanguages(
                    context.deserialize(jsonObject.get(KEY_LANGUAGES), String[].class)
            );
            config.setLanguage(
                    GsonUtils.getAsString(jsonObject, KEY_LANGUAGE)
            );
            // The third argument is the value already on the fresh config. These two reads are
            // tied to the PreferencesConfig defaults rather than to a constant such as false.
            config.setOneClickConnect(GsonUtils.getAsBoolean(jsonObject, KEY_ONE_CLICK_CONNECT, config.isOneClickConnect()));
            config.setConnectOnBoot(GsonUtils.getAsBoolean(jsonObject, KEY_CONNECT_ON_BOOT, config.isConnectOnBoot()));
            // Passing the explicit class makes Gson pick its VibrationConfig adapter, for example
            // VibrationConfigMapper when it is registered.
            config.setVibrationConfig(
                    context.deserialize(jsonObject.get(KEY_VIBRATION), VibrationConfig.class)
            );
            config.setDisconnectAlertConfig(
                    context.deserialize(jsonObject.get(KEY_DISCONNECT_ALERT), DisconnectAlertConfig.class)
            );
            config.setLocationsConfig(
                    context.deserialize(jsonObject.get(KEY_LOCATIONS), LocationsConfig.class)
            );
        }
        return config;
    }

    @Override
    public JsonElement serialize(PreferencesConfig src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        // Nested values go through the context with explicit types, and a null section is written
        // as JSON null, so the key is still present.
        jsonObject.add(KEY_LANGUAGES, context.serialize(src.getLanguages(), String[].class));
        jsonObject.addProperty(KEY_LANGUAGE, src.getLanguage());
        jsonObject.addProperty(KEY_ONE_CLICK_CONNECT, src.isOneClickConnect());
        jsonObject.addProperty(KEY_CONNECT_ON_BOOT, src.isConnectOnBoot());
        jsonObject.add(KEY_VIBRATION, context.serialize(src.getVibrationConfig(), VibrationConfig.class));
        jsonObject.add(KEY_DISCONNECT_ALERT, context.serialize(src.getDisconnectAlertConfig(), DisconnectAlertConfig.class));
        jsonObject.add(KEY_LOCATIONS, context.serialize(src.getLocationsConfig(), LocationsConfig.class));
        return jsonObject;
    }
}
