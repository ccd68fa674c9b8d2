/*
 * Builds the main settings presenter for Dagger from four providers: the VPN state presenter, the
 * user type presenter, the analytics use case and the events use case. get asks each provider in
 * that order, passes the results to SettingsViewModule.provideSettingsPresenter and rejects a null
 * result. create is the static entry that builds the factory. No result is cached here, so each
 * get call reaches the module again.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.presenter.ISettingsPresenter;
import com.selrorex.presenter.IUserTypePresenter;
import com.selrorex.presenter.IVpnStatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsViewModule_ProvideSettingsPresenterFactory implements Factory<ISettingsPresenter> {
  private final SettingsViewModule module;
  private final Provider<IVpnStatePresenter> vpnStatePresenterProvider;
  /**
   * Supplies the IUserTypePresenter that get passes as the module method's second argument.
   */
  private final Provider<IUserTypePresenter> vpnTypePresenterProvider;
  private final Provider<IAnalyticsUseCase> analyticsUseCaseProvider;
  private final Provider<IEventsUseCase> eventsUseCaseProvider;

  /**
   * The parameter order matches the order in which get passes values to the module. The asserts
   * check for null only when assertions are enabled.
   */
  public SettingsViewModule_ProvideSettingsPresenterFactory(SettingsViewModule module, Provider<IVpnStatePresenter> vpnStatePresenterProvider, Provider<IUserTypePresenter> vpnTypePresenterProvider, Provider<IAnalyticsUseCase> analyticsUseCaseProvider, Provider<IEventsUseCase> eventsUseCaseProvider) {  
    assert module != null;
    this.module = module;
    assert vpnStatePresenterProvider != null;
    this.vpnStatePresenterProvider = vpnStatePresenterProvider;
    assert vpnTypePresenterProvider != null;
    this.vpnTypePresenterProvider = vpnTypePresenterProvider;
    assert analyticsUseCaseProvider != null;
    this.analyticsUseCaseProvider = analyticsUseCaseProvider;
    assert eventsUseCaseProvider != null;
    this.eventsUseCaseProvider = eventsUseCaseProvider;
  }

  @Override 
  public ISettingsPresenter get() {  
    // A null from provideSettingsPresenter makes checkNotNull throw NullPointerException with this
    // message.
    return Preconditions.checkNotNull(module.provideSettingsPresenter(vpnStatePresenterProvider.get(), vpnTypePresenterProvider.get(), analyticsUseCaseProvider.get(), eventsUseCaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ISettingsPresenter> create(SettingsViewModule module, Provider<IVpnStatePresenter> vpnStatePresenterProvider, Provider<IUserTypePresenter> vpnTypePresenterProvider, Provider<IAnalyticsUseCase> analyticsUseCaseProvider, Provider<IEventsUseCase> eventsUseCaseProvider) {  
    return new SettingsViewModule_ProvideSettingsPresenterFactory(module, vpnStatePresenterProvider, vpnTypePresenterProvider, analyticsUseCaseProvider, eventsUseCaseProvider);
  }
}
