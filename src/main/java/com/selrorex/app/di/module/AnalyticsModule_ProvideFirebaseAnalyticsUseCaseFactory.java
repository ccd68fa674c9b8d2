/*
 * Factory that builds a FirebaseAnalyticsUseCase. On each get() it asks the Context provider for a
 * Context and passes it to AnalyticsModule.provideFirebaseAnalyticsUseCase. The module and
 * provider are fixed in the constructor, and create offers the same construction as a static call.
 */
package com.selrorex.app.di.module;

import android.content.Context;

import com.selrorex.app.model.analytics.FirebaseAnalyticsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideFirebaseAnalyticsUseCaseFactory
    implements Factory<FirebaseAnalyticsUseCase> {
  private final AnalyticsModule module;

  private final Provider<Context> contextProvider;

  public AnalyticsModule_ProvideFirebaseAnalyticsUseCaseFactory(
      AnalyticsModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseAnalyticsUseCase get() {
    // Nothing is cached, so each call creates a new use case; a null from the module throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideFirebaseAnalyticsUseCase(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FirebaseAnalyticsUseCase> create(
      AnalyticsModule module, Provider<Context> contextProvider) {
    return new AnalyticsModule_ProvideFirebaseAnalyticsUseCaseFactory(module, contextProvider);
  }
}
