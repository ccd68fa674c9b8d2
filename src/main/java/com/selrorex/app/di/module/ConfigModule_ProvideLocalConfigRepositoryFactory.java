/*
 * Builds the local config repository on demand. get() pulls an ICrypt and a Context from the
 * stored providers and hands them to ConfigModule.provideLocalConfigRepository, refusing a null
 * result. The module and both providers are fixed at construction, and create() is a static entry
 * point that does the same wiring.
 */
package com.selrorex.app.di.module;

import android.content.Context;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.IConfigLocalRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigModule_ProvideLocalConfigRepositoryFactory implements Factory<IConfigLocalRepository<Config>> {
  private final ConfigModule module;

  private final Provider<ICrypt> cryptProvider;

  private final Provider<Context> contextProvider;

  public ConfigModule_ProvideLocalConfigRepositoryFactory(ConfigModule module, Provider<ICrypt> cryptProvider, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert cryptProvider != null;
    this.cryptProvider = cryptProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * Each call reads both providers, crypt first, and calls the module again; a null result makes
   * checkNotNull throw NullPointerException with the message below.
   */
  @Override 
  public IConfigLocalRepository<Config> get() {  
    return Preconditions.checkNotNull(
        module.provideLocalConfigRepository(cryptProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IConfigLocalRepository<Config>> create(ConfigModule module, Provider<ICrypt> cryptProvider, Provider<Context> contextProvider) {  
    return new ConfigModule_ProvideLocalConfigRepositoryFactory(module, cryptProvider, contextProvider);
  }
}
