/*
 * Generic injector that fills the presenter field of a MainTypeFragment with a presenter of type
 * P, a subtype of IMainTypePresenter. create infers P from the provider, and injectMembers reads
 * one presenter per fragment; the static injectPresenter assigns from any provider of the same P.
 */
package com.selrorex.app.view;

import com.selrorex.presenter.IMainTypePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainTypeFragment_MembersInjector<P extends IMainTypePresenter> implements MembersInjector<MainTypeFragment<P>> {
  private final Provider<P> presenterProvider;

  public MainTypeFragment_MembersInjector(Provider<P> presenterProvider) {
    // The check exists only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static <P extends IMainTypePresenter> MembersInjector<MainTypeFragment<P>> create(Provider<P> presenterProvider) {
      return new MainTypeFragment_MembersInjector<>(presenterProvider);
  }

  @Override
  public void injectMembers(MainTypeFragment<P> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider's P must match the fragment's type argument; the compiler enforces this through
    // MembersInjector<MainTypeFragment<P>>.
    instance.presenter = presenterProvider.get();
  }

  public static <P extends IMainTypePresenter> void injectPresenter(MainTypeFragment<P> instance, Provider<P> presenterProvider) {
    // There is no null guard here, unlike injectMembers.
    instance.presenter = presenterProvider.get();
  }
}
