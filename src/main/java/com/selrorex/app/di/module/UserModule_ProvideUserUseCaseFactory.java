/*
 * Supplies the user use case to Dagger. get fetches the local and remote repositories and calls
 * UserModule.provideUserUseCase. For a given UserModule instance, that method returns the same
 * object as the billing use case factory, since both read the instance cached in the module.
 * Whichever of the two runs first therefore decides which repositories that instance wraps.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.user.IUserBillingRemoteRepository;
import com.selrorex.model.user.IUserLocalRepository;
import com.selrorex.model.user.IUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModule_ProvideUserUseCaseFactory implements Factory<IUserUseCase> {
  private final UserModule module;
  private final Provider<IUserLocalRepository> localRepositoryProvider;
  private final Provider<IUserBillingRemoteRepository> remoteRepositoryProvider;

  /**
   * When assertions are enabled, they reject a null module or null providers.
   */
  public UserModule_ProvideUserUseCaseFactory(UserModule module, Provider<IUserLocalRepository> localRepositoryProvider, Provider<IUserBillingRemoteRepository> remoteRepositoryProvider) {  
    assert module != null;
    this.module = module;
    assert localRepositoryProvider != null;
    this.localRepositoryProvider = localRepositoryProvider;
    assert remoteRepositoryProvider != null;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
  }

  @Override 
  public IUserUseCase get() {  
    // Both repository providers are still queried on every call, even after the module has cached
    // its instance.
    return Preconditions.checkNotNull(module.provideUserUseCase(localRepositoryProvider.get(), remoteRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IUserUseCase> create(UserModule module, Provider<IUserLocalRepository> localRepositoryProvider, Provider<IUserBillingRemoteRepository> remoteRepositoryProvider) {  
    return new UserModule_ProvideUserUseCaseFactory(module, localRepositoryProvider, remoteRepositoryProvider);
  }
}
