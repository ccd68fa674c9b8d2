/*
 * Maps the purchase configuration into two groups of product ids. Five single ids mark the active
 * remove-timer, monthly, yearly, premium-remove-timer and trial products, and two arrays,
 * "remove_timer" and "premium", list further ids. Single ids are plain string properties, while
 * the arrays go through the Gson context as String[]. Both directions use the same key constants,
 * so serialized output reads back into the same fields.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.billing.BillingConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class BillingConfigMapper implements JsonDeserializer<BillingConfig>, JsonSerializer<BillingConfig> {

    private static final String KEY_ACTIVE_REMOVE_TIMER = "active_remove_timer";
    private static final String KEY_ACTIVE_PREMIUM_MONTHLY = "active_premium_monthly";
    private static final String KEY_ACTIVE_PREMIUM_YEARLY = "active_premium_yearly";
    private static final String KEY_ACTIVE_PREMIUM_REMOVE_TIMER = "active_premium_remove_timer";
    private static final String KEY_ACTIVE_PREMIUM_TRIAL = "active_premium_trial";

    private static final String KEY_REMOVE_TIMER = "remove_timer";
    private static final String KEY_PREMIUM= "premium";

    @Override
    public BillingConfig deserialize(JsonElement el, Type type, JsonDeserializationContext ctx) throws JsonParseException {
        final BillingConfig config = new BillingConfig();
        if (el instanceof JsonObject) {
            final JsonObject root = (JsonObject) el;
            // Each of the five ids uses the GsonUtils overload that takes an explicit fallback
            // value, here null; the other mappers use the two-argument form.
            config.setActiveRemoveTimerId(GsonUtils.getAsString(root, KEY_ACTIVE_REMOVE_TIMER, null));
            config.setActivePremiumMonthlyId(GsonUtils.getAsString(root, KEY_ACTIVE_PREMIUM_MONTHLY, null));
            config.setActivePremiumYearlyId(GsonUtils.getAsString(root, KEY_ACTIVE_PREMIUM_YEARLY, null));
            config.setActivePremiumRemoveTimerId(GsonUtils.getAsString(root, KEY_ACTIVE_PREMIUM_REMOVE_TIMER, null));
            config.setActivePremiumTrialId(GsonUtils.getAsString(root, KEY_ACTIVE_PREMIUM_TRIAL, null));
            // A missing array key hands null to the context; no empty-array default is applied
            // here.
            config.setRemoveTimerIds(ctx.<String[]>deserialize(root.get(KEY_REMOVE_TIMER), String[].class));
            config.setPremiumIds(ctx.<String[]>deserialize(root.get(KEY_PREMIUM), String[].class));
        }
        return config;
    }

    @Override
    public JsonElement serialize(BillingConfig src, Type type, JsonSerializationContext ctx) {
        final JsonObject root = new JsonObject();
        // Gson's addProperty writes a null id as JSON null, so every one of the seven keys is
        // present in the output.
        root.addProperty(KEY_ACTIVE_REMOVE_TIMER, src.getActiveRemoveTimerId());
        root.addProperty(KEY_ACTIVE_PREMIUM_MONTHLY, src.getActivePremiumMonthlyId());
        root.addProperty(KEY_ACTIVE_PREMIUM_YEARLY, src.getActivePremiumYearlyId());
        root.addProperty(KEY_ACTIVE_PREMIUM_REMOVE_TIMER, src.getActivePremiumRemoveTimerId());
        root.addProperty(KEY_ACTIVE_PREMIUM_TRIAL, src.getActivePremiumTrialId());
        // A null array is passed to the context as is and ends up stored as JSON null under its
        // key.
        root.add(KEY_REMOVE_TIMER, ctx.serialize(src.getRemoveTimerIds(), String[].class));
        root.add(KEY_PREMIUM, ctx.serialize(src.getPremiumIds(), String[].class));
        return root;
    }
}
