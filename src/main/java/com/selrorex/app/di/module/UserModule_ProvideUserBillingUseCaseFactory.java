/*
 * Supplies the user billing use case to Dagger. get draws a local and a remote repository from
 * their providers and passes them to UserModule.provideUserBillingUseCase. That method keeps one
 * instance inside the module, so after the first get every call returns the same object, even
 * though the providers are still queried each time.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.user.IUserBillingRemoteRepository;
import com.selrorex.model.user.IUserBillingUseCase;
import com.selrorex.model.user.IUserLocalRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModule_ProvideUserBillingUseCaseFactory implements Factory<IUserBillingUseCase> {
  private final UserModule module;
  private final Provider<IUserLocalRepository> localRepositoryProvider;
  private final Provider<IUserBillingRemoteRepository> remoteRepositoryProvider;

  /**
   * The asserts reject null arguments only when assertions are enabled.
   */
  public UserModule_ProvideUserBillingUseCaseFactory(UserModule module, Provider<IUserLocalRepository> localRepositoryProvider, Provider<IUserBillingRemoteRepository> remoteRepositoryProvider) {  
    assert module != null;
    this.module = module;
    assert localRepositoryProvider != null;
    this.localRepositoryProvider = localRepositoryProvider;
    assert remoteRepositoryProvider != null;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
  }

  @Override 
  public IUserBillingUseCase get() {  
    // Both providers are asked before the module call, left to right. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideUserBillingUseCase(localRepositoryProvider.get(), remoteRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IUserBillingUseCase> create(UserModule module, Provider<IUserLocalRepository> localRepositoryProvider, Provider<IUserBillingRemoteRepository> remoteRepositoryProvider) {  
    return new UserModule_ProvideUserBillingUseCaseFactory(module, localRepositoryProvider, remoteRepositoryProvider);
  }
}
