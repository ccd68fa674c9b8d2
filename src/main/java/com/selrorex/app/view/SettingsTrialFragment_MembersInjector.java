/*
 * Provides a SettingsTrialFragment with an ISettingsTrialPresenter from Dagger. The injector
 * returned by create keeps the provider, and injectMembers stores one get() result in each
 * fragment's presenter field.
 */
package com.selrorex.app.view;

import com.selrorex.presenter.ISettingsTrialPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsTrialFragment_MembersInjector implements MembersInjector<SettingsTrialFragment> {
  private final Provider<ISettingsTrialPresenter> presenterProvider;

  public SettingsTrialFragment_MembersInjector(Provider<ISettingsTrialPresenter> presenterProvider) {
    // Runs only with assertions enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SettingsTrialFragment> create(Provider<ISettingsTrialPresenter> presenterProvider) {
      return new SettingsTrialFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SettingsTrialFragment instance) {
    // Guards against a null fragment before calling get().
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new get() call is made per injected fragment.
    instance.presenter = presenterProvider.get();
  }
}
