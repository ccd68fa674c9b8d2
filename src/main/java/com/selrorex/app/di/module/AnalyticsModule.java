/*
 * Dagger module that assembles the app's analytics. It builds a Firebase use case from the
 * injected Context and device id, and a Google use case from the Context, the application name and
 * the device id. It then combines the two in a MultiAnalyticsUseCase exposed as IAnalyticsUseCase.
 * Every provider is marked @PerApp, so one instance of each is shared within that scope.
 */
package com.selrorex.app.di.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selrorex.app.di.PerApp;
import com.selrorex.app.model.analytics.FirebaseAnalyticsUseCase;
import com.selrorex.app.model.analytics.GoogleAnalyticsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.analytics.MultiAnalyticsUseCase;

import dagger.Provides;

@dagger.Module
public final class AnalyticsModule {
    private final String applicationName;
    private final String deviceId;

    public AnalyticsModule(@NonNull String applicationName, @NonNull String deviceId) {
        this.applicationName = applicationName;
        this.deviceId = deviceId;
    }

    @Provides
    @PerApp
    IAnalyticsUseCase provideAnalyticsUseCase(FirebaseAnalyticsUseCase firebaseAnalyticsUseCase, GoogleAnalyticsUseCase googleAnalyticsUseCase) {
        // The Firebase use case is passed first and the Google one second.
        return new MultiAnalyticsUseCase(firebaseAnalyticsUseCase, googleAnalyticsUseCase);
    }

    @Provides
    @PerApp
    FirebaseAnalyticsUseCase provideFirebaseAnalyticsUseCase(Context context) {
        return new FirebaseAnalyticsUseCase(context, deviceId);
    }

    @Provides
    @PerApp
    GoogleAnalyticsUseCase provideGoogleAnalyticsUseCase(Context context) {
        return new GoogleAnalyticsUseCase(context, applicationName, deviceId);
    }
}
