/*
 * Supplies the remote billing repository to Dagger. get takes an ICrypt from its provider and
 * calls UserModule.provideUserRemoteRepository, which combines it with the device and app strings
 * held by the module.
 */
package com.selrorex.app.di.module;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.user.IUserBillingRemoteRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModule_ProvideUserRemoteRepositoryFactory implements Factory<IUserBillingRemoteRepository> {
  private final UserModule module;
  private final Provider<ICrypt> cryptProvider;

  public UserModule_ProvideUserRemoteRepositoryFactory(UserModule module, Provider<ICrypt> cryptProvider) {  
    assert module != null;
    this.module = module;
    assert cryptProvider != null;
    this.cryptProvider = cryptProvider;
  }

  @Override 
  public IUserBillingRemoteRepository get() {  
    // The module builds a new UserBillingRemoteRepository on each call, so repeated get calls give
    // distinct objects.
    return Preconditions.checkNotNull(module.provideUserRemoteRepository(cryptProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IUserBillingRemoteRepository> create(UserModule module, Provider<ICrypt> cryptProvider) {  
    return new UserModule_ProvideUserRemoteRepositoryFactory(module, cryptProvider);
  }
}
