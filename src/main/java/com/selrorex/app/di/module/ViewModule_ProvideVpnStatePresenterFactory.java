/*
 * Supplies the VPN state presenter to Dagger. get reads the VPN client use case from its provider
 * and hands it to ViewModule.provideVpnStatePresenter, and create is the static way to build the
 * factory.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.presenter.IVpnStatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewModule_ProvideVpnStatePresenterFactory implements Factory<IVpnStatePresenter> {
  private final ViewModule module;
  private final Provider<IVpnClientUseCase> clientUseCaseProvider;

  /**
   * Null arguments are caught here only when assertions are enabled.
   */
  public ViewModule_ProvideVpnStatePresenterFactory(ViewModule module, Provider<IVpnClientUseCase> clientUseCaseProvider) {  
    assert module != null;
    this.module = module;
    assert clientUseCaseProvider != null;
    this.clientUseCaseProvider = clientUseCaseProvider;
  }

  @Override 
  public IVpnStatePresenter get() {  
    // A null result from the module raises NullPointerException instead of being returned.
    return Preconditions.checkNotNull(module.provideVpnStatePresenter(clientUseCaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IVpnStatePresenter> create(ViewModule module, Provider<IVpnClientUseCase> clientUseCaseProvider) {  
    return new ViewModule_ProvideVpnStatePresenterFactory(module, clientUseCaseProvider);
  }
}
