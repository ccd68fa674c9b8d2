/*
 * Factory that produces an IConfigUseCase of IConfig. On each get() it pulls a local and a remote
 * config repository from its providers and passes them to ConfigModule.provideConfigUseCase, which
 * adds the module's stored Config. The module and both providers are final fields set once in the
 * constructor, and create is the static equivalent. Each get() builds a new use case through the
 * module, so sharing one instance depends on a wrapper around this factory.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.config.Config;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigLocalRepository;
import com.selrorex.model.config.IConfigRemoteRepository;
import com.selrorex.model.config.IConfigUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigModule_ProvideConfigUseCaseFactory
    implements Factory<IConfigUseCase<IConfig>> {
  private final ConfigModule module;

  private final Provider<IConfigLocalRepository<Config>> localRepositoryProvider;

  private final Provider<IConfigRemoteRepository<Config>> remoteRepositoryProvider;

  public ConfigModule_ProvideConfigUseCaseFactory(
      ConfigModule module,
      Provider<IConfigLocalRepository<Config>> localRepositoryProvider,
      Provider<IConfigRemoteRepository<Config>> remoteRepositoryProvider) {
    // The three asserts check for null only when JVM assertions are enabled; otherwise a null
    // provider fails later in get().
    assert module != null;
    this.module = module;
    assert localRepositoryProvider != null;
    this.localRepositoryProvider = localRepositoryProvider;
    assert remoteRepositoryProvider != null;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
  }

  @Override
  public IConfigUseCase<IConfig> get() {
    // The local repository provider is queried before the remote one because arguments are
    // evaluated left to right. A null use case from the module throws NullPointerException with
    // the message below.
    return Preconditions.checkNotNull(
        module.provideConfigUseCase(localRepositoryProvider.get(), remoteRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IConfigUseCase<IConfig>> create(
      ConfigModule module,
      Provider<IConfigLocalRepository<Config>> localRepositoryProvider,
      Provider<IConfigRemoteRepository<Config>> remoteRepositoryProvider) {
    return new ConfigModule_ProvideConfigUseCaseFactory(
        module, localRepositoryProvider, remoteRepositoryProvider);
  }
}
