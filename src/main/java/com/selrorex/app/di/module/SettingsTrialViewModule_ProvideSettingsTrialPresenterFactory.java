/*
 * Builds the trial settings presenter for Dagger from three inputs: a VPN state presenter, a
 * config use case and a settings use case. Each is drawn from its provider when get runs and
 * passed to SettingsTrialViewModule.provideSettingsTrialPresenter. create only constructs the
 * factory, and no value is kept between calls, so every get repeats the lookups.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.presenter.ISettingsTrialPresenter;
import com.selrorex.presenter.IVpnStatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsTrialViewModule_ProvideSettingsTrialPresenterFactory implements Factory<ISettingsTrialPresenter> {
  private final SettingsTrialViewModule module;
  private final Provider<IVpnStatePresenter> vpnStatePresenterProvider;
  private final Provider<IConfigUseCase<IConfig>> configUseCaseProvider;
  private final Provider<ISettingsUseCase> settingsUseCaseProvider;

  /**
   * Each assert guards one reference, but only when assertions are on. Otherwise a null is stored
   * and surfaces later as a NullPointerException in get.
   */
  public SettingsTrialViewModule_ProvideSettingsTrialPresenterFactory(SettingsTrialViewModule module, Provider<IVpnStatePresenter> vpnStatePresenterProvider, Provider<IConfigUseCase<IConfig>> configUseCaseProvider, Provider<ISettingsUseCase> settingsUseCaseProvider) {  
    assert module != null;
    this.module = module;
    assert vpnStatePresenterProvider != null;
    this.vpnStatePresenterProvider = vpnStatePresenterProvider;
    assert configUseCaseProvider != null;
    this.configUseCaseProvider = configUseCaseProvider;
    assert settingsUseCaseProvider != null;
    this.settingsUseCaseProvider = settingsUseCaseProvider;
  }

  @Override 
  public ISettingsTrialPresenter get() {  
    // The three providers are queried left to right before the module method runs. If that method
    // returns null, checkNotNull throws with the message below.
    return Preconditions.checkNotNull(module.provideSettingsTrialPresenter(vpnStatePresenterProvider.get(), configUseCaseProvider.get(), settingsUseCaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ISettingsTrialPresenter> create(SettingsTrialViewModule module, Provider<IVpnStatePresenter> vpnStatePresenterProvider, Provider<IConfigUseCase<IConfig>> configUseCaseProvider, Provider<ISettingsUseCase> settingsUseCaseProvider) {  
    return new SettingsTrialViewModule_ProvideSettingsTrialPresenterFactory(module, vpnStatePresenterProvider, configUseCaseProvider, settingsUseCaseProvider);
  }
}
