/*
 * Maps the tracking section, which holds three nested analytics blocks under "firebase", "ga" and
 * "facebook" plus a "tags" string. Each block is handled by a private static nested helper with
 * its own deserialize and serialize. These helpers are called directly rather than through the
 * Gson context, so those three config types need no adapter registration. Each helper always
 * returns an object: reading builds a new config when the element is absent or not an object, and
 * writing produces an empty JSON object for a null config.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.config.FacebookConfig;
import com.selrorex.model.config.FirebaseConfig;
import com.selrorex.model.config.GoogleConfig;
import com.selrorex.model.config.TrackingConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class TrackingConfigMapper implements JsonDeserializer<TrackingConfig>, JsonSerializer<TrackingConfig> {

    private static final String KEY_FIREBASE = "firebase";
    private static final String KEY_GOOGLE = "ga";
    private static final String KEY_FACEBOOK = "facebook";
    private static final String KEY_TAGS = "tags";

    /**
     * Reads and writes only the enabled flag of the block stored under "firebase".
     */
    private static final class Firebase {

        private static final String KEY_ENABLED = "enabled";

        private static FirebaseConfig deserialize(JsonElement json) {
            FirebaseConfig config = new FirebaseConfig();
            if (json instanceof JsonObject) {
                JsonObject jsonObject = (JsonObject) json;
                config.setEnabled(GsonUtils.getAsBoolean(jsonObject, KEY_ENABLED, false));
            }
            return config;
        }

        /**
         * A null config serializes to {} instead of JSON null, so the outer object always has an
         * object under this key.
         */
        private static JsonElement serialize(FirebaseConfig config) {
            JsonObject jsonObject = new JsonObject();
            if (config != null) {
                jsonObject.addProperty(KEY_ENABLED, config.isEnabled());
            }
            return jsonObject;
        }
    }

    /**
     * Handles the "ga" block: an enabled flag, two id strings and an integer stored under
     * "tagsCustomDimensionIndex".
     */
    private static final class Google {

        private static final String KEY_ENABLED = "enabled";
        private static final String KEY_REFERRER_ANALYTICS_ID = "referrerAnalyticsId";
        private static final String KEY_ANALYTICS_ID = "analyticsId";
        private static final String KEY_TAGS_CUSTOM_DIMENSION_INDEX = "tagsCustomDimensionIndex";

        /**
         * Unlike the other two helpers, these reads pass no explicit fallback and use the
         * two-argument GsonUtils getters.
         */
        private static GoogleConfig deserialize(JsonElement json) {
            GoogleConfig config = new GoogleConfig();
            if (json instanceof JsonObject) {
                JsonObject jsonObject = (JsonObject) json;
                config.setEnabled(GsonUtils.getAsBoolean(jsonObject, KEY_ENABLED));
                config.setAnalyticsId(GsonUtils.getAsString(jsonObject, KEY_ANALYTICS_ID));
                config.setReferrerAnalyticsId(GsonUtils.getAsString(jsonObject, KEY_REFERRER_ANALYTICS_ID));
                config.setTagsCustomDimensionIndex(GsonUtils.getAsInt(jsonObject, KEY_TAGS_CUSTOM_DIMENSION_INDEX));
            }
            return config;
        }

        private static JsonElement serialize(GoogleConfig config) {
            JsonObject jsonObject = new JsonObject();
            if (config != null) {
                jsonObject.addProperty(KEY_ENABLED, config.isEnabled());
                jsonObject.addProperty(KEY_ANALYTICS_ID, config.getAnalyticsId());
                jsonObject.addProperty(KEY_REFERRER_ANALYTICS_ID, config.getReferrerAnalyticsId());
                jsonObject.addProperty(KEY_TAGS_CUSTOM_DIMENSION_INDEX, config.getTagsCustomDimensionIndex());
            }
            return jsonObject;
        }
    }

    /**
     * Handles the "facebook" block: an enabled flag and an application id string.
     */
    private static final class Facebook {

        private static final String KEY_ENABLED = "enabled";
        private static final String KEY_APPLICATION_ID = "applicationId";

        private static FacebookConfig deserialize(JsonElement json) {
            FacebookConfig config = new FacebookConfig();
            if (json instanceof JsonObject) {
                JsonObject jsonObject = (JsonObject) json;
                config.setEnabled(GsonUtils.getAsBoolean(jsonObject, KEY_ENABLED, false));
                config.setApplicationId(GsonUtils.getAsString(jsonObject, KEY_APPLICATION_ID, null));
            }
            return config;
        }

        private static JsonElement serialize(FacebookConfig config) {
            JsonObject jsonObject = new JsonObject();
            if (config != null) {
                jsonObject.addProperty(KEY_ENABLED, config.isEnabled());
                jsonObject.addProperty(KEY_APPLICATION_ID, config.getApplicationId());
            }
            return jsonObject;
        }
    }

    /**
     * jsonObject.get returns null for an absent block, and each helper treats null like any other
     * non-object by returning a new config. None of the three sub-configs is ever set to null
     * here.
     */
    @Override
    public TrackingConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TrackingConfig config = new TrackingConfig();
        if (json instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) json;
            config.setFirebaseConfig(Firebase.deserialize(jsonObject.get(KEY_FIREBASE)));
            config.setGoogleConfig(Google.deserialize(jsonObject.get(KEY_GOOGLE)));
            config.setFacebookConfig(Facebook.deserialize(jsonObject.get(KEY_FACEBOOK)));
            // Tags stay a single raw string; no splitting happens in this mapper.
            config.setTags(GsonUtils.getAsString(jsonObject, KEY_TAGS));
        }
        return config;
    }

    @Override
    public JsonElement serialize(TrackingConfig src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        // Each block is always present in the output, as {} when its config is null, and the
        // helpers read {} back as an object.
        jsonObject.add(KEY_FIREBASE, Firebase.serialize(src.getFirebaseConfig()));
        jsonObject.add(KEY_GOOGLE, Google.serialize(src.getGoogleConfig()));
        jsonObject.add(KEY_FACEBOOK, Facebook.serialize(src.getFacebookConfig()));
        jsonObject.addProperty(KEY_TAGS, src.getTags());
        return jsonObject;
    }
}
