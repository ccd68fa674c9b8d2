/*
 * Factory that produces an IBrowserPopupUseCase from three inputs: a Context, a local repository
 * and a remote repository. On each get() it pulls one value from each provider and passes all
 * three to BrowserPopupModule.provideBrowserPopupUseCase. The two repository providers are
 * typically the sibling local and remote factories, wired in by the component that creates this
 * one. The module and providers are fixed in the constructor, and create is the static form.
 */
package com.selrorex.app.di.module;

import android.content.Context;

import com.selrorex.model.browser_popup.IBrowserPopupLocalRepository;
import com.selrorex.model.browser_popup.IBrowserPopupRemoteRepository;
import com.selrorex.model.browser_popup.IBrowserPopupUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BrowserPopupModule_ProvideBrowserPopupUseCaseFactory
    implements Factory<IBrowserPopupUseCase> {
  private final BrowserPopupModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IBrowserPopupLocalRepository> localRepositoryProvider;

  private final Provider<IBrowserPopupRemoteRepository> remoteRepositoryProvider;

  public BrowserPopupModule_ProvideBrowserPopupUseCaseFactory(
      BrowserPopupModule module,
      Provider<Context> contextProvider,
      Provider<IBrowserPopupLocalRepository> localRepositoryProvider,
      Provider<IBrowserPopupRemoteRepository> remoteRepositoryProvider) {
    // Each assert guards one argument and runs only with -ea; otherwise a null provider fails only
    // when get() calls it.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert localRepositoryProvider != null;
    this.localRepositoryProvider = localRepositoryProvider;
    assert remoteRepositoryProvider != null;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
  }

  @Override
  public IBrowserPopupUseCase get() {
    // Arguments are evaluated left to right, so Context is fetched first, then the local
    // repository, then the remote one. Each call asks the module again, and a null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideBrowserPopupUseCase(
            contextProvider.get(), localRepositoryProvider.get(), remoteRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IBrowserPopupUseCase> create(
      BrowserPopupModule module,
      Provider<Context> contextProvider,
      Provider<IBrowserPopupLocalRepository> localRepositoryProvider,
      Provider<IBrowserPopupRemoteRepository> remoteRepositoryProvider) {
    return new BrowserPopupModule_ProvideBrowserPopupUseCaseFactory(
        module, contextProvider, localRepositoryProvider, remoteRepositoryProvider);
  }
}
