/*
 * Wires a SettingsFreeFragment to its ISettingsFreePresenter through Dagger. The provider is
 * captured once by create, and every injectMembers call asks it for a presenter and writes it into
 * the fragment's presenter field.
 */
package com.selrorex.app.view;

import com.selrorex.presenter.ISettingsFreePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFreeFragment_MembersInjector implements MembersInjector<SettingsFreeFragment> {
  private final Provider<ISettingsFreePresenter> presenterProvider;

  public SettingsFreeFragment_MembersInjector(Provider<ISettingsFreePresenter> presenterProvider) {
    // Only checked if the runtime enables assertions.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SettingsFreeFragment> create(Provider<ISettingsFreePresenter> presenterProvider) {
      return new SettingsFreeFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SettingsFreeFragment instance) {
    // Null fragments are refused up front with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
