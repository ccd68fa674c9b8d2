/*
 * Factory that produces an IBillingUseCase. Each get() pulls a Context from its provider and
 * passes it to BillingModule.provideBillingUseCase. The module and provider are set once in the
 * constructor, and create forwards to it.
 */
package com.selrorex.app.di.module;

import android.content.Context;

import com.selrorex.model.billing.IBillingUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingModule_ProvideBillingUseCaseFactory
    implements Factory<IBillingUseCase> {
  private final BillingModule module;

  private final Provider<Context> contextProvider;

  public BillingModule_ProvideBillingUseCaseFactory(
      BillingModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public IBillingUseCase get() {
    // No caching at this level: each call asks the module again, and a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideBillingUseCase(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IBillingUseCase> create(
      BillingModule module, Provider<Context> contextProvider) {
    return new BillingModule_ProvideBillingUseCaseFactory(module, contextProvider);
  }
}
