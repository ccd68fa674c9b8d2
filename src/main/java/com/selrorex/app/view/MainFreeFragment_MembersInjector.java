/*
 * Assigns a MainFreeFragment its IMainFreePresenter through Dagger. create wraps the provider, and
 * each injectMembers call fetches a presenter and stores it in the fragment's presenter field.
 */
package com.selrorex.app.view;

import com.selrorex.presenter.IMainFreePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainFreeFragment_MembersInjector implements MembersInjector<MainFreeFragment> {
  private final Provider<IMainFreePresenter> presenterProvider;

  public MainFreeFragment_MembersInjector(Provider<IMainFreePresenter> presenterProvider) {
    // With assertions disabled, a null provider surfaces only at the first injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MainFreeFragment> create(Provider<IMainFreePresenter> presenterProvider) {
      return new MainFreeFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MainFreeFragment instance) {
    // Rejects a null fragment before any provider lookup.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
