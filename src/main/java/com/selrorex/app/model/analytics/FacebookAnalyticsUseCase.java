/*
 * Sends named analytics events to the Facebook app events logger, with the event name and
 * parameters built by CategoryUseCase from the call's name, optional category and arguments.
 * Nothing is logged until setApplicationId gets a non-empty id, and screen views are ignored.
 */
package com.selrorex.app.model.analytics;

import android.app.Application;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.selrorex.model.analytics.Event;
import com.selrorex.model.analytics.IAnalyticsUseCase;

import java.util.Map;

public final class FacebookAnalyticsUseCase implements IAnalyticsUseCase {
    private AppEventsLogger logger;

    @Override
    public void event(String name, Object... args) {
        // Events are dropped while no logger exists, which is the case before setApplicationId or
        // after it was given an empty id.
        if (null == logger || TextUtils.isEmpty(name)) return;

        Map<String, Object> map = CategoryUseCase.event(null, null, name, args);
        logger.logEvent(CategoryUseCase.formEventName(map.keySet()), CategoryUseCase.formEventParametersFirebase(map));
    }

    @Override
    public void event(Event.Category category, String name, Object... args) {
        if (null == logger || null == category || TextUtils.isEmpty(name)) return;

        Map<String, Object> map = CategoryUseCase.event(null, category.getName(), name, args);
        logger.logEvent(CategoryUseCase.formEventName(map.keySet()), CategoryUseCase.formEventParametersFirebase(map));
    }

    @Override
    public void screen(String screenName) {
    }

    public void setApplicationId(Application app, String value) {
        // The id is handed to the SDK even when empty. Only a non-empty id initializes the SDK and
        // then creates a logger from it, in that order.
        FacebookSdk.setApplicationId(value);

        if (TextUtils.isEmpty(value)) {
            this.logger = null;
        } else {
            FacebookSdk.sdkInitialize(app);
            this.logger = AppEventsLogger.newLogger(app);
        }
    }
}
