/*
 * Builds the premium settings presenter for Dagger. get pulls the VPN state presenter, the config
 * use case and the settings use case from their providers and hands all three to
 * SettingsPremiumViewModule.provideSettingsPremiumPresenter. The static create method wraps the
 * module and the providers. Nothing is cached here, so each get call repeats the provider lookups
 * and the module call.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.presenter.ISettingsPremiumPresenter;
import com.selrorex.presenter.IVpnStatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsPremiumViewModule_ProvideSettingsPremiumPresenterFactory implements Factory<ISettingsPremiumPresenter> {
  private final SettingsPremiumViewModule module;
  private final Provider<IVpnStatePresenter> vpnStatePresenterProvider;
  private final Provider<IConfigUseCase<IConfig>> configUseCaseProvider;
  private final Provider<ISettingsUseCase> settingsUseCaseProvider;

  /**
   * Null arguments are caught only if assertions are enabled. With them off, the fields hold null
   * until get dereferences them.
   */
  public SettingsPremiumViewModule_ProvideSettingsPremiumPresenterFactory(SettingsPremiumViewModule module, Provider<IVpnStatePresenter> vpnStatePresenterProvider, Provider<IConfigUseCase<IConfig>> configUseCaseProvider, Provider<ISettingsUseCase> settingsUseCaseProvider) {  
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
  public ISettingsPremiumPresenter get() {  
    // Java evaluates the arguments left to right, so the VPN state provider is asked first. A null
    // result from the module raises NullPointerException with the given message instead of being
    // returned.
    return Preconditions.checkNotNull(module.provideSettingsPremiumPresenter(vpnStatePresenterProvider.get(), configUseCaseProvider.get(), settingsUseCaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ISettingsPremiumPresenter> create(SettingsPremiumViewModule module, Provider<IVpnStatePresenter> vpnStatePresenterProvider, Provider<IConfigUseCase<IConfig>> configUseCaseProvider, Provider<ISettingsUseCase> settingsUseCaseProvider) {  
    return new SettingsPremiumViewModule_ProvideSettingsPremiumPresenterFactory(module, vpnStatePresenterProvider, configUseCaseProvider, settingsUseCaseProvider);
  }
}
