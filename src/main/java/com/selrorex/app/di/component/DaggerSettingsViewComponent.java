/*
 * Builds the object graph that puts a settings presenter into a SettingsActivity. The Builder
 * collects a required ApplicationComponent and an optional SettingsViewModule, and then the
 * constructor runs initialize. initialize wraps four ApplicationComponent getters as providers and
 * feeds them to the module's presenter factory, which is wrapped in DoubleCheck so that one
 * component shares one presenter. It then builds the members injector from that presenter
 * provider, and inject hands each activity to the injector. The steps in initialize depend on
 * order: each field must be assigned before the step that reads it.
 */
package com.selrorex.app.di.component;

import com.selrorex.app.di.module.SettingsViewModule;
import com.selrorex.app.di.module.SettingsViewModule_ProvideSettingsPresenterFactory;
import com.selrorex.app.view.SettingsActivity;
import com.selrorex.app.view.SettingsActivity_MembersInjector;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.presenter.ISettingsPresenter;
import com.selrorex.presenter.IUserTypePresenter;
import com.selrorex.presenter.IVpnStatePresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSettingsViewComponent implements SettingsViewComponent {
  /**
   * Each of the four dependency providers calls its ApplicationComponent getter again on every
   * get(), so nothing is cached at this level.
   */
  private Provider<IVpnStatePresenter> getVpnStatePresenterProvider;

  private Provider<IUserTypePresenter> getVpnTypePresenterProvider;

  private Provider<IAnalyticsUseCase> getAnalyticsUseCaseProvider;

  private Provider<IEventsUseCase> getEventsUseCaseProvider;

  /**
   * Because this provider is wrapped in DoubleCheck, the first get() creates the presenter and
   * every later get() on this component returns that same instance.
   */
  private Provider<ISettingsPresenter> provideSettingsPresenterProvider;

  private MembersInjector<SettingsActivity> settingsActivityMembersInjector;

  private DaggerSettingsViewComponent(Builder builder) {
    // The assert only runs when JVM assertions are enabled; build() is the only caller shown, and
    // it always passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.getVpnStatePresenterProvider =
        new Factory<IVpnStatePresenter>() {
          // The component reference is copied from the builder when the factory is created, so
          // later calls to the builder's setters do not change what this factory uses.
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public IVpnStatePresenter get() {
            // If the application component returns null, checkNotNull throws a
            // NullPointerException carrying this message, so the failure surfaces at this lookup
            // and not later inside the presenter.
            return Preconditions.checkNotNull(
                applicationComponent.getVpnStatePresenter(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getVpnTypePresenterProvider =
        new Factory<IUserTypePresenter>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public IUserTypePresenter get() {
            return Preconditions.checkNotNull(
                applicationComponent.getVpnTypePresenter(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getAnalyticsUseCaseProvider =
        new Factory<IAnalyticsUseCase>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public IAnalyticsUseCase get() {
            return Preconditions.checkNotNull(
                applicationComponent.getAnalyticsUseCase(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getEventsUseCaseProvider =
        new Factory<IEventsUseCase>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public IEventsUseCase get() {
            return Preconditions.checkNotNull(
                applicationComponent.getEventsUseCase(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // This must run after the four providers above are assigned, because create receives the
    // current field values; moved earlier, it would capture nulls.
    this.provideSettingsPresenterProvider =
        DoubleCheck.provider(
            SettingsViewModule_ProvideSettingsPresenterFactory.create(
                builder.settingsViewModule,
                getVpnStatePresenterProvider,
                getVpnTypePresenterProvider,
                getAnalyticsUseCaseProvider,
                getEventsUseCaseProvider));

    // Built last because it needs the presenter provider assigned just above; the activity's
    // presenter therefore comes from the shared DoubleCheck instance.
    this.settingsActivityMembersInjector =
        SettingsActivity_MembersInjector.create(provideSettingsPresenterProvider);
  }

  @Override
  public void inject(SettingsActivity activity) {
    settingsActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private SettingsViewModule settingsViewModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * A missing SettingsViewModule is replaced with a fresh default, but a missing
     * ApplicationComponent cannot be defaulted and throws IllegalStateException naming that class.
     */
    public SettingsViewComponent build() {
      if (settingsViewModule == null) {
        this.settingsViewModule = new SettingsViewModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingsViewComponent(this);
    }

    public Builder settingsViewModule(SettingsViewModule settingsViewModule) {
      // Passing null throws NullPointerException at once instead of falling back to the default
      // module that build() would create.
      this.settingsViewModule = Preconditions.checkNotNull(settingsViewModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Rejects null immediately, so a null component fails here rather than in build()'s
      // IllegalStateException check.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
