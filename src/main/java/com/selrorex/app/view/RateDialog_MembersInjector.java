/*
 * Injects an IRatePresenter into a RateDialog's presenter field. The injector made by create holds
 * the provider for all dialogs, while injectPresenter performs the same single assignment with a
 * provider supplied by the caller.
 */
package com.selrorex.app.view;

import com.selrorex.presenter.IRatePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RateDialog_MembersInjector implements MembersInjector<RateDialog> {
  private final Provider<IRatePresenter> presenterProvider;

  public RateDialog_MembersInjector(Provider<IRatePresenter> presenterProvider) {
    // Effective only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RateDialog> create(Provider<IRatePresenter> presenterProvider) {
      return new RateDialog_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RateDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each dialog receives the result of a separate get() call.
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(RateDialog instance, Provider<IRatePresenter> presenterProvider) {
    // A null instance reaches the field write and throws a plain NullPointerException.
    instance.presenter = presenterProvider.get();
  }
}
