/*
 * Builds an IMainPresenter on each get() by reading a VPN state presenter, a user-type presenter
 * and the events use case from providers. It passes them, in that order, to
 * MainViewModule.provideMainPresenter and rejects a null result. create() is a static wrapper for
 * the constructor, which only stores references.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.presenter.IMainPresenter;
import com.selrorex.presenter.IUserTypePresenter;
import com.selrorex.presenter.IVpnStatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainViewModule_ProvideMainPresenterFactory implements Factory<IMainPresenter> {
  private final MainViewModule module;

  private final Provider<IVpnStatePresenter> vpnPresenterProvider;

  /**
   * Provides the IUserTypePresenter passed as the module method's second argument.
   */
  private final Provider<IUserTypePresenter> vpnTypePresenterProvider;

  private final Provider<IEventsUseCase> eventsUseCaseProvider;

  public MainViewModule_ProvideMainPresenterFactory(MainViewModule module, Provider<IVpnStatePresenter> vpnPresenterProvider, Provider<IUserTypePresenter> vpnTypePresenterProvider, Provider<IEventsUseCase> eventsUseCaseProvider) {  
    assert module != null;
    this.module = module;
    assert vpnPresenterProvider != null;
    this.vpnPresenterProvider = vpnPresenterProvider;
    assert vpnTypePresenterProvider != null;
    this.vpnTypePresenterProvider = vpnTypePresenterProvider;
    assert eventsUseCaseProvider != null;
    this.eventsUseCaseProvider = eventsUseCaseProvider;
  }

  /**
   * Nothing is cached: every call resolves all three providers again and calls the module, and a
   * null result from the module makes checkNotNull throw NullPointerException.
   */
  @Override 
  public IMainPresenter get() {  
    return Preconditions.checkNotNull(
        module.provideMainPresenter(vpnPresenterProvider.get(), vpnTypePresenterProvider.get(), eventsUseCaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IMainPresenter> create(MainViewModule module, Provider<IVpnStatePresenter> vpnPresenterProvider, Provider<IUserTypePresenter> vpnTypePresenterProvider, Provider<IEventsUseCase> eventsUseCaseProvider) {  
    return new MainViewModule_ProvideMainPresenterFactory(module, vpnPresenterProvider, vpnTypePresenterProvider, eventsUseCaseProvider);
  }
}
