/*
 * Converts a session timer configuration between JSON and SessionTimerConfig. The fields are an
 * enable flag, a remove-timer flow kept as one of four lowercase names, three millisecond values
 * and an integer reset limit. getRemoveTimerFlow translates the flow name on reading and
 * getRemoveTimerFlowName translates it back on writing, so those two methods and the four name
 * constants must stay in step. Reading fills a new config only when the input is a JSON object;
 * any other input returns the new config's defaults.
 */
package com.selrorex.model.config.mapper;

import android.text.TextUtils;

import com.selrorex.model.client.RemoveTimerFlow;
import com.selrorex.model.timer.SessionTimerConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class SessionTimerConfigMapper implements JsonDeserializer<SessionTimerConfig>, JsonSerializer<SessionTimerConfig> {

    /**
     * Key strings do not always match the constant names; for example, the flag is stored under
     * "enable". Both directions must use these constants.
     */
    private final static String KEY_ENABLED = "enable";
    private final static String KEY_REMOVE_TIMER_FLOW = "remove_timer_flow";
    private final static String KEY_DURATION = "durationMillis";
    private final static String KEY_WARNING = "warningMillis";
    private final static String KEY_RESET_INTERVAL = "resetIntervalMillis";
    private final static String KEY_RESET_MAX_COUNT = "resetMaxCount";

    private final static String NAME_FLOW_PURCHASE = "purchase";
    /**
     * The string "referer" is what is matched and written for the REFERRER constant.
     */
    private final static String NAME_FLOW_REFERRER = "referer";
    private final static String NAME_FLOW_PREMIUM = "premium";
    private final static String NAME_FLOW_DISABLED = "disabled";

    /**
     * Null, empty and unrecognized names all become DISABLED. Matching is case sensitive, so
     * "Premium" also yields DISABLED, and reading never fails on this field.
     */
    private RemoveTimerFlow getRemoveTimerFlow(String flow) {
        RemoveTimerFlow removeTimerFlow;
        if (TextUtils.isEmpty(flow)) {
            removeTimerFlow = RemoveTimerFlow.DISABLED;
        } else {
            switch (flow) {
                case NAME_FLOW_DISABLED:
                    removeTimerFlow = RemoveTimerFlow.DISABLED;
                    break;
                case NAME_FLOW_PREMIUM:
                    removeTimerFlow = RemoveTimerFlow.PREMIUM;
                    break;
                case NAME_FLOW_PURCHASE:
                    removeTimerFlow = RemoveTimerFlow.PURCHASE;
                    break;
                case NAME_FLOW_REFERRER:
                    removeTimerFlow = RemoveTimerFlow.REFERRER;
                    break;
                default:
                    removeTimerFlow = RemoveTimerFlow.DISABLED;
            }
        }
        return removeTimerFlow;
    }

    /**
     * Inverse of getRemoveTimerFlow for the four handled constants; for example, REFERRER gives
     * "referer". Any other constant yields null, which addProperty stores as a JSON null.
     */
    private String getRemoveTimerFlowName(RemoveTimerFlow removeTimerFlow) {
        String name;
        switch (removeTimerFlow) {
            case DISABLED:
                name = NAME_FLOW_DISABLED;
                break;
            case PREMIUM:
                name = NAME_FLOW_PREMIUM;
                break;
            case PURCHASE:
                name = NAME_FLOW_PURCHASE;
                break;
            case REFERRER:
                name = NAME_FLOW_REFERRER;
                break;
            default:
                name = null;
        }
        return name;
    }

    @Override
    public SessionTimerConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        SessionTimerConfig config = new SessionTimerConfig();
        if (json instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) json;
            // Every field is overwritten from the object. The millisecond values are read as long
            // and the reset count as int, matching the setter types.
            config.setEnabled(
                    GsonUtils.getAsBoolean(jsonObject, KEY_ENABLED)
            );
            config.setRemoveTimerFlow(
                    getRemoveTimerFlow(
                            GsonUtils.getAsString(jsonObject, KEY_REMOVE_TIMER_FLOW)
                    )
            );
            config.setDurationMillis(
                    GsonUtils.getAsLong(jsonObject, KEY_DURATION)
            );
            config.setWarningMillis(
                    GsonUtils.getAsLong(jsonObject, KEY_WARNING)
            );
            config.setResetIntervalMillis(
                    GsonUtils.getAsLong(jsonObject, KEY_RESET_INTERVAL)
            );
            config.setResetMaxCount(
                    GsonUtils.getAsInt(jsonObject, KEY_RESET_MAX_COUNT)
            );
        }
        return config;
    }

    @Override
    public JsonElement serialize(SessionTimerConfig src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(KEY_ENABLED, src.isEnabled());
        // For the four handled values, the name written here is one that getRemoveTimerFlow reads
        // back to the same constant.
        jsonObject.addProperty(KEY_REMOVE_TIMER_FLOW, getRemoveTimerFlowName(src.getRemoveTimerFlow()));
        jsonObject.addProperty(KEY_DURATION, src.getDurationMillis());
        jsonObject.addProperty(KEY_WARNING, src.getWarningMillis());
        jsonObject.addProperty(KEY_RESET_INTERVAL, src.getResetIntervalMillis());
        jsonObject.addProperty(KEY_RESET_MAX_COUNT, src.getResetMaxCount());
        return jsonObject;
    }
}
