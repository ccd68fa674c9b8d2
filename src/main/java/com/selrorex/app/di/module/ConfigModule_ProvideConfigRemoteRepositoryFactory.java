/*
 * Factory that produces an IConfigRemoteRepository of Config. Each get() takes an ICrypt from its
 * provider and passes it to ConfigModule.provideConfigRemoteRepository, whose other inputs come
 * from the module's own fields. The module and provider are fixed in the constructor, and create
 * forwards to it.
 */
package com.selrorex.app.di.module;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.IConfigRemoteRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigModule_ProvideConfigRemoteRepositoryFactory
    implements Factory<IConfigRemoteRepository<Config>> {
  private final ConfigModule module;

  private final Provider<ICrypt> cryptProvider;

  public ConfigModule_ProvideConfigRemoteRepositoryFactory(
      ConfigModule module, Provider<ICrypt> cryptProvider) {
    assert module != null;
    this.module = module;
    assert cryptProvider != null;
    this.cryptProvider = cryptProvider;
  }

  @Override
  public IConfigRemoteRepository<Config> get() {
    // Every call goes to the module again with no caching here; a null repository throws
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideConfigRemoteRepository(cryptProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IConfigRemoteRepository<Config>> create(
      ConfigModule module, Provider<ICrypt> cryptProvider) {
    return new ConfigModule_ProvideConfigRemoteRepositoryFactory(module, cryptProvider);
  }
}
