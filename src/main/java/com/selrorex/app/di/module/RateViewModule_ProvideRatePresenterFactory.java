/*
 * Supplies an IRatePresenter by reading the events and application use cases from providers and
 * passing them to RateViewModule.provideRatePresenter each time get() is called. The constructor
 * only stores references, and create() is its static counterpart.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.presenter.IRatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RateViewModule_ProvideRatePresenterFactory implements Factory<IRatePresenter> {
  private final RateViewModule module;

  private final Provider<IEventsUseCase> eventsUseCaseProvider;

  private final Provider<IApplicationUseCase> applicationUseCaseProvider;

  /**
   * The asserts catch nulls only when assertions are enabled; otherwise the nulls reach get().
   */
  public RateViewModule_ProvideRatePresenterFactory(RateViewModule module, Provider<IEventsUseCase> eventsUseCaseProvider, Provider<IApplicationUseCase> applicationUseCaseProvider) {  
    assert module != null;
    this.module = module;
    assert eventsUseCaseProvider != null;
    this.eventsUseCaseProvider = eventsUseCaseProvider;
    assert applicationUseCaseProvider != null;
    this.applicationUseCaseProvider = applicationUseCaseProvider;
  }

  /**
   * The events use case is resolved before the application use case. A null presenter from the
   * module makes checkNotNull throw NullPointerException.
   */
  @Override 
  public IRatePresenter get() {  
    return Preconditions.checkNotNull(
        module.provideRatePresenter(eventsUseCaseProvider.get(), applicationUseCaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IRatePresenter> create(RateViewModule module, Provider<IEventsUseCase> eventsUseCaseProvider, Provider<IApplicationUseCase> applicationUseCaseProvider) {  
    return new RateViewModule_ProvideRatePresenterFactory(module, eventsUseCaseProvider, applicationUseCaseProvider);
  }
}
