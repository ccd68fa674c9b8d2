/*
 * Factory that yields an IAnalyticsUseCase. It takes one instance each from the Firebase and
 * Google providers and hands both to AnalyticsModule.provideAnalyticsUseCase. The module and both
 * providers are final and set once in the constructor, and the static create is a shorthand for
 * that constructor. Every get() calls the module again and so builds a new combined object; any
 * single-instance behaviour must come from a wrapper around this factory.
 */
package com.selrorex.app.di.module;

import com.selrorex.app.model.analytics.FirebaseAnalyticsUseCase;
import com.selrorex.app.model.analytics.GoogleAnalyticsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideAnalyticsUseCaseFactory
    implements Factory<IAnalyticsUseCase> {
  private final AnalyticsModule module;

  private final Provider<FirebaseAnalyticsUseCase> firebaseAnalyticsUseCaseProvider;

  private final Provider<GoogleAnalyticsUseCase> googleAnalyticsUseCaseProvider;

  public AnalyticsModule_ProvideAnalyticsUseCaseFactory(
      AnalyticsModule module,
      Provider<FirebaseAnalyticsUseCase> firebaseAnalyticsUseCaseProvider,
      Provider<GoogleAnalyticsUseCase> googleAnalyticsUseCaseProvider) {
    // These asserts only fire with JVM assertions enabled; without them a null argument is stored
    // and fails only when get() dereferences it.
    assert module != null;
    this.module = module;
    assert firebaseAnalyticsUseCaseProvider != null;
    this.firebaseAnalyticsUseCaseProvider = firebaseAnalyticsUseCaseProvider;
    assert googleAnalyticsUseCaseProvider != null;
    this.googleAnalyticsUseCaseProvider = googleAnalyticsUseCaseProvider;
  }

  @Override
  public IAnalyticsUseCase get() {
    // Java evaluates arguments left to right, so the Firebase provider is queried before the
    // Google provider. A null result from the module throws a NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.provideAnalyticsUseCase(
            firebaseAnalyticsUseCaseProvider.get(), googleAnalyticsUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAnalyticsUseCase> create(
      AnalyticsModule module,
      Provider<FirebaseAnalyticsUseCase> firebaseAnalyticsUseCaseProvider,
      Provider<GoogleAnalyticsUseCase> googleAnalyticsUseCaseProvider) {
    return new AnalyticsModule_ProvideAnalyticsUseCaseFactory(
        module, firebaseAnalyticsUseCaseProvider, googleAnalyticsUseCaseProvider);
  }
}
