/*
 * Dagger module that supplies one @PerApp IBillingUseCase, built as a BillingUseCase from the
 * injected Context and the device id fixed at construction.
 */
package com.selrorex.app.di.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selrorex.app.di.PerApp;
import com.selrorex.model.billing.BillingUseCase;
import com.selrorex.model.billing.IBillingUseCase;

import dagger.Provides;

@dagger.Module
public final class BillingModule {
    private final String deviceId;

    public BillingModule(@NonNull String deviceId) {
        // @NonNull is an annotation only; the constructor performs no null check on the device id.
        this.deviceId = deviceId;
    }

    @Provides
    @PerApp
    IBillingUseCase provideBillingUseCase(Context context) {
        return new BillingUseCase(context, deviceId);
    }
}
