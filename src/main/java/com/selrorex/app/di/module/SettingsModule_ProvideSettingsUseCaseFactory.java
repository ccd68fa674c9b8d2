/*
 * Supplies the settings use case to Dagger by asking a repository provider for its value and
 * passing it to SettingsModule.provideSettingsUseCase. create builds the factory, and get does the
 * lookup and the module call again on every call.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.settings.ISettingsRepository;
import com.selrorex.model.settings.ISettingsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ProvideSettingsUseCaseFactory implements Factory<ISettingsUseCase> {
  private final SettingsModule module;
  private final Provider<ISettingsRepository> repositoryProvider;

  /**
   * The asserts run only when the JVM has assertions enabled. Otherwise a null module or provider
   * is stored and fails later, inside get.
   */
  public SettingsModule_ProvideSettingsUseCaseFactory(SettingsModule module, Provider<ISettingsRepository> repositoryProvider) {  
    assert module != null;
    this.module = module;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override 
  public ISettingsUseCase get() {  
    return Preconditions.checkNotNull(module.provideSettingsUseCase(repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ISettingsUseCase> create(SettingsModule module, Provider<ISettingsRepository> repositoryProvider) {  
    return new SettingsModule_ProvideSettingsUseCaseFactory(module, repositoryProvider);
  }
}
