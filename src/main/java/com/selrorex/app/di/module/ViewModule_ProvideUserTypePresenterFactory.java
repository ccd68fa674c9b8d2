/*
 * Supplies the user type presenter to Dagger. It takes the user use case from its provider and
 * passes it to ViewModule.provideUserTypePresenter. create builds the factory, and each get
 * repeats the lookup and the module call.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.user.IUserUseCase;
import com.selrorex.presenter.IUserTypePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewModule_ProvideUserTypePresenterFactory implements Factory<IUserTypePresenter> {
  private final ViewModule module;
  private final Provider<IUserUseCase> userUseCaseProvider;

  public ViewModule_ProvideUserTypePresenterFactory(ViewModule module, Provider<IUserUseCase> userUseCaseProvider) {  
    assert module != null;
    this.module = module;
    assert userUseCaseProvider != null;
    this.userUseCaseProvider = userUseCaseProvider;
  }

  @Override 
  public IUserTypePresenter get() {  
    // If the module method returns null, checkNotNull throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(module.provideUserTypePresenter(userUseCaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IUserTypePresenter> create(ViewModule module, Provider<IUserUseCase> userUseCaseProvider) {  
    return new ViewModule_ProvideUserTypePresenterFactory(module, userUseCaseProvider);
  }
}
