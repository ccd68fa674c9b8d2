/*
 * Factory that produces an IBrowserPopupRemoteRepository. Each get() takes an ICrypt from its
 * provider and passes it to BrowserPopupModule.provideBrowserPopupRemoteRepository. The module and
 * the ICrypt provider are final fields set in the constructor, and create forwards to it.
 */
package com.selrorex.app.di.module;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.browser_popup.IBrowserPopupRemoteRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BrowserPopupModule_ProvideBrowserPopupRemoteRepositoryFactory
    implements Factory<IBrowserPopupRemoteRepository> {
  private final BrowserPopupModule module;

  private final Provider<ICrypt> cryptProvider;

  public BrowserPopupModule_ProvideBrowserPopupRemoteRepositoryFactory(
      BrowserPopupModule module, Provider<ICrypt> cryptProvider) {
    // Assertions only check for null when enabled; without them a null reaches get() and fails
    // there.
    assert module != null;
    this.module = module;
    assert cryptProvider != null;
    this.cryptProvider = cryptProvider;
  }

  @Override
  public IBrowserPopupRemoteRepository get() {
    // The crypt provider is queried anew on each call, so whether the same ICrypt is shared
    // depends on that provider. A null repository throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideBrowserPopupRemoteRepository(cryptProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IBrowserPopupRemoteRepository> create(
      BrowserPopupModule module, Provider<ICrypt> cryptProvider) {
    return new BrowserPopupModule_ProvideBrowserPopupRemoteRepositoryFactory(
        module, cryptProvider);
  }
}
