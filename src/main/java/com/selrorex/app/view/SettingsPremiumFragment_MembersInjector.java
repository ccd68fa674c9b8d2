/*
 * Puts an ISettingsPremiumPresenter into a SettingsPremiumFragment using a Dagger provider. create
 * builds the injector around that provider, and injectMembers is applied to each fragment,
 * fetching one presenter per call.
 */
package com.selrorex.app.view;

import com.selrorex.presenter.ISettingsPremiumPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsPremiumFragment_MembersInjector implements MembersInjector<SettingsPremiumFragment> {
  private final Provider<ISettingsPremiumPresenter> presenterProvider;

  public SettingsPremiumFragment_MembersInjector(Provider<ISettingsPremiumPresenter> presenterProvider) {
    // Without assertions, a null provider goes unnoticed until injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SettingsPremiumFragment> create(Provider<ISettingsPremiumPresenter> presenterProvider) {
      return new SettingsPremiumFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SettingsPremiumFragment instance) {
    // Fails fast on a null fragment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether fragments share a presenter is decided by the provider, which is called again each
    // time.
    instance.presenter = presenterProvider.get();
  }
}
