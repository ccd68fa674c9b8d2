/*
 * Provides an ISettingsFreePresenter by resolving the VPN state presenter, the config use case and
 * the settings use case from providers and handing them to
 * SettingsFreeViewModule.provideSettingsFreePresenter. Construction only stores the module and the
 * providers, with create() as a static shortcut. Resolution happens in get() on every call, and
 * nothing is cached between calls.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.presenter.ISettingsFreePresenter;
import com.selrorex.presenter.IVpnStatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsFreeViewModule_ProvideSettingsFreePresenterFactory implements Factory<ISettingsFreePresenter> {
  private final SettingsFreeViewModule module;

  private final Provider<IVpnStatePresenter> vpnStatePresenterProvider;

  private final Provider<IConfigUseCase<IConfig>> configUseCaseProvider;

  private final Provider<ISettingsUseCase> settingsUseCaseProvider;

  /**
   * Parameter order matches the module method. The asserts run only when assertions are enabled,
   * so otherwise a null provider is stored and fails at get().
   */
  public SettingsFreeViewModule_ProvideSettingsFreePresenterFactory(SettingsFreeViewModule module, Provider<IVpnStatePresenter> vpnStatePresenterProvider, Provider<IConfigUseCase<IConfig>> configUseCaseProvider, Provider<ISettingsUseCase> settingsUseCaseProvider) {  
    assert module != null;
    this.module = module;
    assert vpnStatePresenterProvider != null;
    this.vpnStatePresenterProvider = vpnStatePresenterProvider;
    assert configUseCaseProvider != null;
    this.configUseCaseProvider = configUseCaseProvider;
    assert settingsUseCaseProvider != null;
    this.settingsUseCaseProvider = settingsUseCaseProvider;
  }

  /**
   * Providers are read left to right; if one throws, the later ones are skipped. A null from the
   * module becomes a NullPointerException with the message below.
   */
  @Override 
  public ISettingsFreePresenter get() {  
    return Preconditions.checkNotNull(
        module.provideSettingsFreePresenter(vpnStatePresenterProvider.get(), configUseCaseProvider.get(), settingsUseCaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ISettingsFreePresenter> create(SettingsFreeViewModule module, Provider<IVpnStatePresenter> vpnStatePresenterProvider, Provider<IConfigUseCase<IConfig>> configUseCaseProvider, Provider<ISettingsUseCase> settingsUseCaseProvider) {  
    return new SettingsFreeViewModule_ProvideSettingsFreePresenterFactory(module, vpnStatePresenterProvider, configUseCaseProvider, settingsUseCaseProvider);
  }
}
