/*
 * Factory that produces an IBrowserPopupLocalRepository. Each get() takes a Context from its
 * provider and passes it to BrowserPopupModule.provideBrowserPopupLocalRepository. The module and
 * provider are held as final fields set in the constructor, and create is the static equivalent.
 */
package com.selrorex.app.di.module;

import android.content.Context;

import com.selrorex.model.browser_popup.IBrowserPopupLocalRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BrowserPopupModule_ProvideBrowserPopupLocalRepositoryFactory
    implements Factory<IBrowserPopupLocalRepository> {
  private final BrowserPopupModule module;

  private final Provider<Context> contextProvider;

  public BrowserPopupModule_ProvideBrowserPopupLocalRepositoryFactory(
      BrowserPopupModule module, Provider<Context> contextProvider) {
    // These asserts run only when JVM assertions are on; otherwise nulls are stored and surface in
    // get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public IBrowserPopupLocalRepository get() {
    // Every call builds through the module again; a null repository throws NullPointerException
    // with the message below.
    return Preconditions.checkNotNull(
        module.provideBrowserPopupLocalRepository(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IBrowserPopupLocalRepository> create(
      BrowserPopupModule module, Provider<Context> contextProvider) {
    return new BrowserPopupModule_ProvideBrowserPopupLocalRepositoryFactory(
        module, contextProvider);
  }
}
