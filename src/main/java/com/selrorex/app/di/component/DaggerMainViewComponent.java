/*
 * Builds a per-view injector for BaseMainActivity that depends on an already built
 * ApplicationComponent. The activity's main presenter is made from the VPN state presenter, the
 * user-type presenter and the events use case, each read through the parent's accessors. Those
 * three are adapted into uncached providers, while the main presenter is wrapped in DoubleCheck,
 * so one instance serves every activity injected by the same component.
 */
package com.selrorex.app.di.component;

import com.selrorex.app.di.module.MainViewModule;
import com.selrorex.app.di.module.MainViewModule_ProvideMainPresenterFactory;
import com.selrorex.app.view.BaseMainActivity;
import com.selrorex.app.view.BaseMainActivity_MembersInjector;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.presenter.IMainPresenter;
import com.selrorex.presenter.IUserTypePresenter;
import com.selrorex.presenter.IVpnStatePresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMainViewComponent implements MainViewComponent {
  private Provider<IMainPresenter> provideMainPresenterProvider;

  private MembersInjector<BaseMainActivity> baseMainActivityMembersInjector;

  private DaggerMainViewComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Reads the presenter from the parent on every get() with no cache of its own, so any caching
    // is the parent's; a null result throws NullPointerException carrying the given message.
    Provider<IVpnStatePresenter> getVpnStatePresenterProvider =
        new Factory<IVpnStatePresenter>() {
          // Copied from the builder when the adapter is made, so later setter calls on the same
          // builder do not change which parent it reads.
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public IVpnStatePresenter get() {
            return Preconditions.checkNotNull(
                applicationComponent.getVpnStatePresenter(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    Provider<IUserTypePresenter> getVpnTypePresenterProvider =
        new Factory<IUserTypePresenter>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public IUserTypePresenter get() {
            return Preconditions.checkNotNull(
                applicationComponent.getVpnTypePresenter(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    Provider<IEventsUseCase> getEventsUseCaseProvider =
        new Factory<IEventsUseCase>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public IEventsUseCase get() {
            return Preconditions.checkNotNull(
                applicationComponent.getEventsUseCase(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // DoubleCheck keeps the first presenter its factory builds, so one presenter serves this
    // component no matter how many activities it injects.
    this.provideMainPresenterProvider =
        DoubleCheck.provider(
            MainViewModule_ProvideMainPresenterFactory.create(
                builder.mainViewModule,
                getVpnStatePresenterProvider,
                getVpnTypePresenterProvider,
                getEventsUseCaseProvider));

    this.baseMainActivityMembersInjector =
        BaseMainActivity_MembersInjector.create(provideMainPresenterProvider);
  }

  @Override
  public void inject(BaseMainActivity activity) {
    // Activities injected by this component share one presenter, while a component built anew
    // creates a new one.
    baseMainActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private MainViewModule mainViewModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * MainViewModule defaults to a new instance, but a missing ApplicationComponent throws
     * IllegalStateException, since all three adapters read from it.
     */
    public MainViewComponent build() {
      if (mainViewModule == null) {
        this.mainViewModule = new MainViewModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainViewComponent(this);
    }

    public Builder mainViewModule(MainViewModule mainViewModule) {
      this.mainViewModule = Preconditions.checkNotNull(mainViewModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
