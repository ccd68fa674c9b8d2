/*
 * Gives a MainTrialFragment its IMainTrialPresenter from a Dagger provider. create stores the
 * provider in a new injector, and injectMembers copies a fresh get() result into the fragment's
 * presenter field for each fragment.
 */
package com.selrorex.app.view;

import com.selrorex.presenter.IMainTrialPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainTrialFragment_MembersInjector implements MembersInjector<MainTrialFragment> {
  private final Provider<IMainTrialPresenter> presenterProvider;

  public MainTrialFragment_MembersInjector(Provider<IMainTrialPresenter> presenterProvider) {
    // A null provider passes this assert when assertions are off.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MainTrialFragment> create(Provider<IMainTrialPresenter> presenterProvider) {
      return new MainTrialFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MainTrialFragment instance) {
    // A null fragment throws before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
