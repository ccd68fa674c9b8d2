/*
 * Supplies an ILocationPresenter by calling LocationViewModule.provideLocationPresenter with
 * values freshly read from four providers: the events, application, user and config use cases. The
 * constructor only stores the module and the providers, and create() is a static shortcut to it.
 * get() is the only place the dependencies are resolved, so building this object does not yet
 * touch any use case.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.presenter.ILocationPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocationViewModule_ProvideLocationPresenterFactory implements Factory<ILocationPresenter> {
  private final LocationViewModule module;

  private final Provider<IEventsUseCase> eventsUseCaseProvider;

  private final Provider<IApplicationUseCase> applicationUseCaseProvider;

  private final Provider<IUserUseCase> userUseCaseProvider;

  private final Provider<IConfigUseCase<IConfig>> configUseCaseProvider;

  /**
   * Java asserts run only when assertions are enabled. Without them a null argument is accepted
   * here and surfaces as a NullPointerException on the first get().
   */
  public LocationViewModule_ProvideLocationPresenterFactory(LocationViewModule module, Provider<IEventsUseCase> eventsUseCaseProvider, Provider<IApplicationUseCase> applicationUseCaseProvider, Provider<IUserUseCase> userUseCaseProvider, Provider<IConfigUseCase<IConfig>> configUseCaseProvider) {  
    assert module != null;
    this.module = module;
    assert eventsUseCaseProvider != null;
    this.eventsUseCaseProvider = eventsUseCaseProvider;
    assert applicationUseCaseProvider != null;
    this.applicationUseCaseProvider = applicationUseCaseProvider;
    assert userUseCaseProvider != null;
    this.userUseCaseProvider = userUseCaseProvider;
    assert configUseCaseProvider != null;
    this.configUseCaseProvider = configUseCaseProvider;
  }

  /**
   * Providers are read left to right, events first and config last. The module's result goes
   * through checkNotNull, which throws instead of returning null. No result is cached, so any
   * reuse depends on the providers and on whatever wraps this factory.
   */
  @Override 
  public ILocationPresenter get() {  
    return Preconditions.checkNotNull(
        module.provideLocationPresenter(eventsUseCaseProvider.get(), applicationUseCaseProvider.get(), userUseCaseProvider.get(), configUseCaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ILocationPresenter> create(LocationViewModule module, Provider<IEventsUseCase> eventsUseCaseProvider, Provider<IApplicationUseCase> applicationUseCaseProvider, Provider<IUserUseCase> userUseCaseProvider, Provider<IConfigUseCase<IConfig>> configUseCaseProvider) {  
    return new LocationViewModule_ProvideLocationPresenterFactory(module, eventsUseCaseProvider, applicationUseCaseProvider, userUseCaseProvider, configUseCaseProvider);
  }
}
