/*
 * Supplies a MainPremiumFragment with an IMainPremiumPresenter from a Dagger provider. The
 * injector is built once through create and keeps the provider; each injectMembers call pulls a
 * presenter from it into the fragment.
 */
package com.selrorex.app.view;

import com.selrorex.presenter.IMainPremiumPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainPremiumFragment_MembersInjector implements MembersInjector<MainPremiumFragment> {
  private final Provider<IMainPremiumPresenter> presenterProvider;

  public MainPremiumFragment_MembersInjector(Provider<IMainPremiumPresenter> presenterProvider) {
    // Enforced only when the JVM runs with assertions on.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MainPremiumFragment> create(Provider<IMainPremiumPresenter> presenterProvider) {
      return new MainPremiumFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MainPremiumFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again for every fragment injected, so sharing depends on its scope.
    instance.presenter = presenterProvider.get();
  }
}
