/*
 * Generic injector that sets the presenter of a SettingsTypeFragment to a presenter of type P,
 * bounded by ISettingsTypePresenter. create binds P from the given provider, injectMembers fills
 * one fragment per call, and the static injectPresenter offers the same assignment with any
 * provider of that P.
 */
package com.selrorex.app.view;

import com.selrorex.presenter.ISettingsTypePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsTypeFragment_MembersInjector<P extends ISettingsTypePresenter> implements MembersInjector<SettingsTypeFragment<P>> {
  private final Provider<P> presenterProvider;

  public SettingsTypeFragment_MembersInjector(Provider<P> presenterProvider) {
    // Checked only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static <P extends ISettingsTypePresenter> MembersInjector<SettingsTypeFragment<P>> create(Provider<P> presenterProvider) {
      return new SettingsTypeFragment_MembersInjector<>(presenterProvider);
  }

  @Override
  public void injectMembers(SettingsTypeFragment<P> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The compiler ties P to the fragment's type argument, so a presenter of the wrong type is
    // rejected at compile time.
    instance.presenter = presenterProvider.get();
  }

  public static <P extends ISettingsTypePresenter> void injectPresenter(SettingsTypeFragment<P> instance, Provider<P> presenterProvider) {
    // No null check is made on the instance here.
    instance.presenter = presenterProvider.get();
  }
}
