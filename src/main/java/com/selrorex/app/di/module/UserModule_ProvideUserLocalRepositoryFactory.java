/*
 * Supplies the user local repository to Dagger. It passes the Context from its provider to
 * UserModule.provideUserLocalRepository, which builds a new UserLocalRepository on every get call.
 */
package com.selrorex.app.di.module;

import android.content.Context;

import com.selrorex.model.user.IUserLocalRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModule_ProvideUserLocalRepositoryFactory implements Factory<IUserLocalRepository> {
  private final UserModule module;
  private final Provider<Context> contextProvider;

  /**
   * The null checks run only with assertions enabled.
   */
  public UserModule_ProvideUserLocalRepositoryFactory(UserModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override 
  public IUserLocalRepository get() {  
    // Each call creates a fresh repository. checkNotNull would throw if the module returned null.
    return Preconditions.checkNotNull(module.provideUserLocalRepository(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IUserLocalRepository> create(UserModule module, Provider<Context> contextProvider) {  
    return new UserModule_ProvideUserLocalRepositoryFactory(module, contextProvider);
  }
}
