/*
 * Supplies an ISettingsRepository by reading a Context from its provider and passing it to
 * SettingsModule.provideSettingsRepository on each get(), throwing if the module returns null.
 * create() is a static wrapper for the constructor.
 */
package com.selrorex.app.di.module;

import android.content.Context;

import com.selrorex.model.settings.ISettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ProvideSettingsRepositoryFactory implements Factory<ISettingsRepository> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  public SettingsModule_ProvideSettingsRepositoryFactory(SettingsModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * The Context is fetched anew on each call and nothing is cached here, so the module decides
   * whether repositories are shared.
   */
  @Override 
  public ISettingsRepository get() {  
    return Preconditions.checkNotNull(
        module.provideSettingsRepository(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ISettingsRepository> create(SettingsModule module, Provider<Context> contextProvider) {  
    return new SettingsModule_ProvideSettingsRepositoryFactory(module, contextProvider);
  }
}
