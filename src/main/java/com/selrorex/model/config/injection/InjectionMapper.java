/*
 * Registers polymorphic Gson mappings so that JSON objects with a type field become the matching
 * injection or action subclass.
 */
package com.selrorex.model.config.injection;

import android.support.annotation.NonNull;

import com.selrorex.model.config.injection.action.ActionData;
import com.selrorex.model.config.injection.action.BrowserActionData;
import com.selrorex.model.config.injection.action.InterstitialActionData;
import com.selrorex.model.config.injection.action.RewardedVideoActionData;
import com.google.gson.GsonBuilder;
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;

public final class InjectionMapper {
    /**
     * Must be called on the builder before create(). Gson instances built without it cannot pick a
     * subtype and cannot instantiate the interface ActionData. For example, an action object
     * {"type":"rewarded_video", ...} becomes RewardedVideoActionData. A label not registered here
     * makes RuntimeTypeAdapterFactory throw when parsing.
     */
    public static void register(@NonNull GsonBuilder gsonBuilder) {
        gsonBuilder
                .registerTypeAdapterFactory(RuntimeTypeAdapterFactory
                        .of(InjectionData.class, "type")
                        .registerSubtype(BlockInjectionData.class, "block")
                        .registerSubtype(TimerInjectionData.class, "timer")
                )
                .registerTypeAdapterFactory(RuntimeTypeAdapterFactory
                        .of(ActionData.class, "type")
                        .registerSubtype(InterstitialActionData.class, "interstitial")
                        .registerSubtype(RewardedVideoActionData.class, "rewarded_video")
                        .registerSubtype(BrowserActionData.class, "browser")
                );
    }
}
