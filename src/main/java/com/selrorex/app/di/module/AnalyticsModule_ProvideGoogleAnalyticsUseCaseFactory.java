/*
 * Factory that builds a GoogleAnalyticsUseCase. On each get() it takes a Context from its provider
 * and calls AnalyticsModule.provideGoogleAnalyticsUseCase with it. The module and provider are
 * fixed at construction, and create wraps the constructor.
 */
package com.selrorex.app.di.module;

import android.content.Context;

import com.selrorex.app.model.analytics.GoogleAnalyticsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideGoogleAnalyticsUseCaseFactory
    implements Factory<GoogleAnalyticsUseCase> {
  private final AnalyticsModule module;

  private final Provider<Context> contextProvider;

  public AnalyticsModule_ProvideGoogleAnalyticsUseCaseFactory(
      AnalyticsModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public GoogleAnalyticsUseCase get() {
    // Each call returns a new object from the module with no caching here; a null return throws
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideGoogleAnalyticsUseCase(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GoogleAnalyticsUseCase> create(
      AnalyticsModule module, Provider<Context> contextProvider) {
    return new AnalyticsModule_ProvideGoogleAnalyticsUseCaseFactory(module, contextProvider);
  }
}
