/*
 * Produces an IMainPremiumPresenter by resolving seven dependencies from providers and passing
 * them to MainPremiumViewModule.provideMainPremiumPresenter, failing if it returns null. The
 * constructor only stores the module and the providers, and create() is a static wrapper around
 * it, so nothing is resolved until get() runs. Each get() reads all seven providers again and
 * calls the module again. Because that module method always constructs a new MainPremiumPresenter,
 * each call yields a new presenter.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.presenter.IMainPremiumPresenter;
import com.selrorex.presenter.IVpnStatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainPremiumViewModule_ProvideMainPremiumPresenterFactory implements Factory<IMainPremiumPresenter> {
  /**
   * Supplies the view router and the construction logic; this factory adds nothing beyond
   * resolving the arguments.
   */
  private final MainPremiumViewModule module;

  private final Provider<IVpnStatePresenter> vpnStatePresenterProvider;

  private final Provider<IAnalyticsUseCase> analyticsUseCaseProvider;

  private final Provider<IEventsUseCase> eventsUseCaseProvider;

  private final Provider<IApplicationUseCase> applicationUseCaseProvider;

  private final Provider<IConfigUseCase<IConfig>> configUseCaseProvider;

  private final Provider<IUserUseCase> userUseCaseProvider;

  private final Provider<IVpnClientUseCase> clientUseCaseProvider;

  /**
   * Arguments mirror the module method's order. The asserts are checked only when assertions are
   * enabled; otherwise a null provider is stored and fails at get() with a NullPointerException.
   */
  public MainPremiumViewModule_ProvideMainPremiumPresenterFactory(MainPremiumViewModule module, Provider<IVpnStatePresenter> vpnStatePresenterProvider, Provider<IAnalyticsUseCase> analyticsUseCaseProvider, Provider<IEventsUseCase> eventsUseCaseProvider, Provider<IApplicationUseCase> applicationUseCaseProvider, Provider<IConfigUseCase<IConfig>> configUseCaseProvider, Provider<IUserUseCase> userUseCaseProvider, Provider<IVpnClientUseCase> clientUseCaseProvider) {  
    assert module != null;
    this.module = module;
    assert vpnStatePresenterProvider != null;
    this.vpnStatePresenterProvider = vpnStatePresenterProvider;
    assert analyticsUseCaseProvider != null;
    this.analyticsUseCaseProvider = analyticsUseCaseProvider;
    assert eventsUseCaseProvider != null;
    this.eventsUseCaseProvider = eventsUseCaseProvider;
    assert applicationUseCaseProvider != null;
    this.applicationUseCaseProvider = applicationUseCaseProvider;
    assert configUseCaseProvider != null;
    this.configUseCaseProvider = configUseCaseProvider;
    assert userUseCaseProvider != null;
    this.userUseCaseProvider = userUseCaseProvider;
    assert clientUseCaseProvider != null;
    this.clientUseCaseProvider = clientUseCaseProvider;
  }

  /**
   * Providers are read in argument order, the VPN state presenter first and the client use case
   * last. An exception from one stops the rest, and no presenter is built. checkNotNull turns a
   * null result into a NullPointerException with the message below.
   */
  @Override 
  public IMainPremiumPresenter get() {  
    return Preconditions.checkNotNull(
        module.provideMainPremiumPresenter(vpnStatePresenterProvider.get(), analyticsUseCaseProvider.get(), eventsUseCaseProvider.get(), applicationUseCaseProvider.get(), configUseCaseProvider.get(), userUseCaseProvider.get(), clientUseCaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor, returning the Factory interface.
   */
  public static Factory<IMainPremiumPresenter> create(MainPremiumViewModule module, Provider<IVpnStatePresenter> vpnStatePresenterProvider, Provider<IAnalyticsUseCase> analyticsUseCaseProvider, Provider<IEventsUseCase> eventsUseCaseProvider, Provider<IApplicationUseCase> applicationUseCaseProvider, Provider<IConfigUseCase<IConfig>> configUseCaseProvider, Provider<IUserUseCase> userUseCaseProvider, Provider<IVpnClientUseCase> clientUseCaseProvider) {  
    return new MainPremiumViewModule_ProvideMainPremiumPresenterFactory(module, vpnStatePresenterProvider, analyticsUseCaseProvider, eventsUseCaseProvider, applicationUseCaseProvider, configUseCaseProvider, userUseCaseProvider, clientUseCaseProvider);
  }
}
