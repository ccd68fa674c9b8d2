/*
 * Fills the presenter field of a BaseMainActivity from a Dagger provider. create builds one
 * injector and injectMembers is called on each activity, while injectPresenter does the same
 * assignment with a provider passed on each call.
 */
package com.selrorex.app.view;

import com.selrorex.presenter.IMainPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseMainActivity_MembersInjector implements MembersInjector<BaseMainActivity> {
  private final Provider<IMainPresenter> presenterProvider;

  public BaseMainActivity_MembersInjector(Provider<IMainPresenter> presenterProvider) {
    // The assert runs only when assertions are enabled; otherwise a null provider fails later at
    // get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BaseMainActivity> create(Provider<IMainPresenter> presenterProvider) {
      return new BaseMainActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BaseMainActivity instance) {
    // A null activity fails at once with a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on each injection, so whether activities share a presenter depends on the
    // provider's scope.
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(BaseMainActivity instance, Provider<IMainPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
