/*
 * Dagger members injector that hands a VpnApplication its dependencies through a single call to
 * onInternetBillingCreate rather than by setting fields. It keeps one Provider for each of the
 * thirteen dependencies. On each injection it asks every provider for a value and passes them all
 * in one argument list. Whether repeated injections receive the same objects or new ones depends
 * on each provider, not on this class.
 */
package com.selrorex.app;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.billing.IBillingUseCase;
import com.selrorex.model.browser_popup.IBrowserPopupUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.model.user.IUserBillingUseCase;
import com.selrorex.presenter.IUserTypePresenter;
import com.selrorex.presenter.IVpnStatePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VpnApplication_MembersInjector implements MembersInjector<VpnApplication> {
  /**
   * Each field holds one provider per dependency, in the same order as the onInternetBillingCreate
   * parameters. Because every dependency comes from a provider, resolving a dependency is put off
   * until injection time rather than construction.
   */
  private final Provider<ICrypt> cryptProvider;

  private final Provider<IBrowserPopupUseCase> browserPopupUseCaseProvider;

  private final Provider<IAdsUseCase> adsUseCaseProvider;

  private final Provider<IAnalyticsUseCase> analyticsUseCaseProvider;

  private final Provider<IEventsUseCase> eventsUseCaseProvider;

  private final Provider<IBillingUseCase> billingUseCaseProvider;

  private final Provider<IApplicationUseCase> applicationUseCaseProvider;

  private final Provider<IConfigUseCase<IConfig>> configUseCaseProvider;

  private final Provider<IUserBillingUseCase> userUseCaseProvider;

  private final Provider<ISettingsUseCase> settingsUseCaseProvider;

  private final Provider<IVpnClientUseCase> clientUseCaseProvider;

  private final Provider<IVpnStatePresenter> vpnStatePresenterProvider;

  private final Provider<IUserTypePresenter> vpnTypePresenterProvider;

  public VpnApplication_MembersInjector(
      Provider<ICrypt> cryptProvider,
      Provider<IBrowserPopupUseCase> browserPopupUseCaseProvider,
      Provider<IAdsUseCase> adsUseCaseProvider,
      Provider<IAnalyticsUseCase> analyticsUseCaseProvider,
      Provider<IEventsUseCase> eventsUseCaseProvider,
      Provider<IBillingUseCase> billingUseCaseProvider,
      Provider<IApplicationUseCase> applicationUseCaseProvider,
      Provider<IConfigUseCase<IConfig>> configUseCaseProvider,
      Provider<IUserBillingUseCase> userUseCaseProvider,
      Provider<ISettingsUseCase> settingsUseCaseProvider,
      Provider<IVpnClientUseCase> clientUseCaseProvider,
      Provider<IVpnStatePresenter> vpnStatePresenterProvider,
      Provider<IUserTypePresenter> vpnTypePresenterProvider) {
    // These null checks run only when the JVM has assertions enabled. Without them a null provider
    // is stored as is and only throws a NullPointerException when injectMembers calls get() on it.
    assert cryptProvider != null;
    this.cryptProvider = cryptProvider;
    assert browserPopupUseCaseProvider != null;
    this.browserPopupUseCaseProvider = browserPopupUseCaseProvider;
    assert adsUseCaseProvider != null;
    this.adsUseCaseProvider = adsUseCaseProvider;
    assert analyticsUseCaseProvider != null;
    this.analyticsUseCaseProvider = analyticsUseCaseProvider;
    assert eventsUseCaseProvider != null;
    this.eventsUseCaseProvider = eventsUseCaseProvider;
    assert billingUseCaseProvider != null;
    this.billingUseCaseProvider = billingUseCaseProvider;
    assert applicationUseCaseProvider != null;
    this.applicationUseCaseProvider = applicationUseCaseProvider;
    assert configUseCaseProvider != null;
    this.configUseCaseProvider = configUseCaseProvider;
    assert userUseCaseProvider != null;
    this.userUseCaseProvider = userUseCaseProvider;
    assert settingsUseCaseProvider != null;
    this.settingsUseCaseProvider = settingsUseCaseProvider;
    assert clientUseCaseProvider != null;
    this.clientUseCaseProvider = clientUseCaseProvider;
    assert vpnStatePresenterProvider != null;
    this.vpnStatePresenterProvider = vpnStatePresenterProvider;
    assert vpnTypePresenterProvider != null;
    this.vpnTypePresenterProvider = vpnTypePresenterProvider;
  }

  /**
   * Static factory that forwards its arguments unchanged to the constructor and returns the result
   * typed as the MembersInjector interface. Callers should pass the providers in exactly this
   * parameter order, since several share no type that would catch a swap.
   */
  public static MembersInjector<VpnApplication> create(
      Provider<ICrypt> cryptProvider,
      Provider<IBrowserPopupUseCase> browserPopupUseCaseProvider,
      Provider<IAdsUseCase> adsUseCaseProvider,
      Provider<IAnalyticsUseCase> analyticsUseCaseProvider,
      Provider<IEventsUseCase> eventsUseCaseProvider,
      Provider<IBillingUseCase> billingUseCaseProvider,
      Provider<IApplicationUseCase> applicationUseCaseProvider,
      Provider<IConfigUseCase<IConfig>> configUseCaseProvider,
      Provider<IUserBillingUseCase> userUseCaseProvider,
      Provider<ISettingsUseCase> settingsUseCaseProvider,
      Provider<IVpnClientUseCase> clientUseCaseProvider,
      Provider<IVpnStatePresenter> vpnStatePresenterProvider,
      Provider<IUserTypePresenter> vpnTypePresenterProvider) {
    return new VpnApplication_MembersInjector(
        cryptProvider,
        browserPopupUseCaseProvider,
        adsUseCaseProvider,
        analyticsUseCaseProvider,
        eventsUseCaseProvider,
        billingUseCaseProvider,
        applicationUseCaseProvider,
        configUseCaseProvider,
        userUseCaseProvider,
        settingsUseCaseProvider,
        clientUseCaseProvider,
        vpnStatePresenterProvider,
        vpnTypePresenterProvider);
  }

  @Override
  public void injectMembers(VpnApplication instance) {
    // Fails fast with an explicit message, so a null target is reported before any provider is
    // asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Java evaluates the arguments left to right, so the providers are queried in the listed
    // order. If any get() throws, the later providers are never queried and
    // onInternetBillingCreate is not called. The argument order must match the parameter order of
    // onInternetBillingCreate.
    instance.onInternetBillingCreate(
        cryptProvider.get(),
        browserPopupUseCaseProvider.get(),
        adsUseCaseProvider.get(),
        analyticsUseCaseProvider.get(),
        eventsUseCaseProvider.get(),
        billingUseCaseProvider.get(),
        applicationUseCaseProvider.get(),
        configUseCaseProvider.get(),
        userUseCaseProvider.get(),
        settingsUseCaseProvider.get(),
        clientUseCaseProvider.get(),
        vpnStatePresenterProvider.get(),
        vpnTypePresenterProvider.get());
  }

  /**
   * Static form of the same injection, taking the target and providers directly instead of using
   * stored fields.
   */
  public static void injectOnInternetBillingCreate(
      VpnApplication instance,
      Provider<ICrypt> cryptProvider,
      Provider<IBrowserPopupUseCase> browserPopupUseCaseProvider,
      Provider<IAdsUseCase> adsUseCaseProvider,
      Provider<IAnalyticsUseCase> analyticsUseCaseProvider,
      Provider<IEventsUseCase> eventsUseCaseProvider,
      Provider<IBillingUseCase> billingUseCaseProvider,
      Provider<IApplicationUseCase> applicationUseCaseProvider,
      Provider<IConfigUseCase<IConfig>> configUseCaseProvider,
      Provider<IUserBillingUseCase> userUseCaseProvider,
      Provider<ISettingsUseCase> settingsUseCaseProvider,
      Provider<IVpnClientUseCase> clientUseCaseProvider,
      Provider<IVpnStatePresenter> vpnStatePresenterProvider,
      Provider<IUserTypePresenter> vpnTypePresenterProvider) {
    // There is no null check here. With a null instance, Java still evaluates every provider's
    // get() before invoking the method, and only then throws a NullPointerException.
    instance.onInternetBillingCreate(
        cryptProvider.get(),
        browserPopupUseCaseProvider.get(),
        adsUseCaseProvider.get(),
        analyticsUseCaseProvider.get(),
        eventsUseCaseProvider.get(),
        billingUseCaseProvider.get(),
        applicationUseCaseProvider.get(),
        configUseCaseProvider.get(),
        userUseCaseProvider.get(),
        settingsUseCaseProvider.get(),
        clientUseCaseProvider.get(),
        vpnStatePresenterProvider.get(),
        vpnTypePresenterProvider.get());
  }
}
