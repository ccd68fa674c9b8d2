/*
 * Resolves the eight dependencies of MainFreeViewModule.provideMainFreePresenter from providers
 * and returns the presenter it builds, rejecting null. Construction only stores the module and the
 * providers, and create() wraps the constructor for callers that want the Factory type. The work
 * happens in get(), which reads every provider each time it is called and asks the module again.
 * Since that module method always constructs a new MainFreePresenter, each call yields a fresh
 * presenter.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.presenter.IMainFreePresenter;
import com.selrorex.presenter.IVpnStatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainFreeViewModule_ProvideMainFreePresenterFactory implements Factory<IMainFreePresenter> {
  /**
   * Module instance whose provide method does the actual construction; it carries the view router
   * the presenter receives.
   */
  private final MainFreeViewModule module;

  private final Provider<IVpnStatePresenter> vpnStatePresenterProvider;

  private final Provider<IAdsUseCase> adsUseCaseProvider;

  private final Provider<IAnalyticsUseCase> analyticsUseCaseProvider;

  private final Provider<IEventsUseCase> eventsUseCaseProvider;

  private final Provider<IApplicationUseCase> applicationUseCaseProvider;

  private final Provider<IConfigUseCase<IConfig>> configUseCaseProvider;

  private final Provider<IUserUseCase> userUseCaseProvider;

  private final Provider<IVpnClientUseCase> clientUseCaseProvider;

  /**
   * Parameters follow the module method's argument order. Each assert checks one argument only
   * when assertions are enabled; if they are off, a null provider is kept and the failure moves to
   * get().
   */
  public MainFreeViewModule_ProvideMainFreePresenterFactory(MainFreeViewModule module, Provider<IVpnStatePresenter> vpnStatePresenterProvider, Provider<IAdsUseCase> adsUseCaseProvider, Provider<IAnalyticsUseCase> analyticsUseCaseProvider, Provider<IEventsUseCase> eventsUseCaseProvider, Provider<IApplicationUseCase> applicationUseCaseProvider, Provider<IConfigUseCase<IConfig>> configUseCaseProvider, Provider<IUserUseCase> userUseCaseProvider, Provider<IVpnClientUseCase> clientUseCaseProvider) {  
    assert module != null;
    this.module = module;
    assert vpnStatePresenterProvider != null;
    this.vpnStatePresenterProvider = vpnStatePresenterProvider;
    assert adsUseCaseProvider != null;
    this.adsUseCaseProvider = adsUseCaseProvider;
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
   * Arguments are evaluated left to right, so the VPN state presenter is resolved first and the
   * client use case last. If a provider throws, the later ones are not read and no presenter is
   * made. A null from the module becomes a NullPointerException carrying the message below.
   */
  @Override 
  public IMainFreePresenter get() {  
    return Preconditions.checkNotNull(
        module.provideMainFreePresenter(vpnStatePresenterProvider.get(), adsUseCaseProvider.get(), analyticsUseCaseProvider.get(), eventsUseCaseProvider.get(), applicationUseCaseProvider.get(), configUseCaseProvider.get(), userUseCaseProvider.get(), clientUseCaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor, but typed as Factory so callers depend only on the interface.
   */
  public static Factory<IMainFreePresenter> create(MainFreeViewModule module, Provider<IVpnStatePresenter> vpnStatePresenterProvider, Provider<IAdsUseCase> adsUseCaseProvider, Provider<IAnalyticsUseCase> analyticsUseCaseProvider, Provider<IEventsUseCase> eventsUseCaseProvider, Provider<IApplicationUseCase> applicationUseCaseProvider, Provider<IConfigUseCase<IConfig>> configUseCaseProvider, Provider<IUserUseCase> userUseCaseProvider, Provider<IVpnClientUseCase> clientUseCaseProvider) {  
    return new MainFreeViewModule_ProvideMainFreePresenterFactory(module, vpnStatePresenterProvider, adsUseCaseProvider, analyticsUseCaseProvider, eventsUseCaseProvider, applicationUseCaseProvider, configUseCaseProvider, userUseCaseProvider, clientUseCaseProvider);
  }
}
