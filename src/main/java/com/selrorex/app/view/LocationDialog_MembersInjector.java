/*
 * Sets the presenter of a LocationDialog from a Dagger provider of ILocationPresenter. create
 * returns an injector that is applied to each dialog through injectMembers; the static
 * injectPresenter takes the provider as an argument instead.
 */
package com.selrorex.app.view;

import com.selrorex.presenter.ILocationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationDialog_MembersInjector implements MembersInjector<LocationDialog> {
  private final Provider<ILocationPresenter> presenterProvider;

  public LocationDialog_MembersInjector(Provider<ILocationPresenter> presenterProvider) {
    // Checked only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LocationDialog> create(Provider<ILocationPresenter> presenterProvider) {
      return new LocationDialog_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LocationDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injected dialog gets whatever the provider's get() returns on that call.
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(LocationDialog instance, Provider<ILocationPresenter> presenterProvider) {
    // Unlike injectMembers, a null instance is not checked here and fails with a bare
    // NullPointerException.
    instance.presenter = presenterProvider.get();
  }
}
