/*
 * Wires the application-wide object graph: the Builder collects module instances, build() checks
 * or defaults them, and the constructor runs initialize() once to link every binding into a chain
 * of providers. Each provider made in initialize() is wrapped in DoubleCheck, so its object is
 * built lazily on the first get() and the same instance is returned afterwards for the life of
 * this component. Provider objects are created in dependency order: the crypt object, the Context
 * and the repositories feed the use cases, and the use cases feed the presenters. The same cached
 * providers back both the accessor methods and the member injection of VpnApplication, so both
 * paths hand out the same instances.
 */
package com.selrorex.app.di.component;

import android.content.Context;

import com.selrorex.app.VpnApplication;
import com.selrorex.app.VpnApplication_MembersInjector;
import com.selrorex.app.di.module.AdsModule;
import com.selrorex.app.di.module.AdsModule_ProvideAdsUseCaseFactory;
import com.selrorex.app.di.module.AnalyticsModule;
import com.selrorex.app.di.module.AnalyticsModule_ProvideAnalyticsUseCaseFactory;
import com.selrorex.app.di.module.AnalyticsModule_ProvideFirebaseAnalyticsUseCaseFactory;
import com.selrorex.app.di.module.AnalyticsModule_ProvideGoogleAnalyticsUseCaseFactory;
import com.selrorex.app.di.module.ApplicationModule;
import com.selrorex.app.di.module.ApplicationModule_ProvideApplicationRepositoryFactory;
import com.selrorex.app.di.module.ApplicationModule_ProvideApplicationUseCaseFactory;
import com.selrorex.app.di.module.ApplicationModule_ProvideContextFactory;
import com.selrorex.app.di.module.ApplicationModule_ProvideCryptFactory;
import com.selrorex.app.di.module.BillingModule;
import com.selrorex.app.di.module.BillingModule_ProvideBillingUseCaseFactory;
import com.selrorex.app.di.module.BrowserPopupModule;
import com.selrorex.app.di.module.BrowserPopupModule_ProvideBrowserPopupLocalRepositoryFactory;
import com.selrorex.app.di.module.BrowserPopupModule_ProvideBrowserPopupRemoteRepositoryFactory;
import com.selrorex.app.di.module.BrowserPopupModule_ProvideBrowserPopupUseCaseFactory;
import com.selrorex.app.di.module.ClientModule;
import com.selrorex.app.di.module.ClientModule_ProvideVpnClientUseCaseFactory;
import com.selrorex.app.di.module.ConfigModule;
import com.selrorex.app.di.module.ConfigModule_ProvideConfigRemoteRepositoryFactory;
import com.selrorex.app.di.module.ConfigModule_ProvideConfigUseCaseFactory;
import com.selrorex.app.di.module.ConfigModule_ProvideLocalConfigRepositoryFactory;
import com.selrorex.app.di.module.EventsModule;
import com.selrorex.app.di.module.EventsModule_ProvideEventsUseCaseFactory;
import com.selrorex.app.di.module.SettingsModule;
import com.selrorex.app.di.module.SettingsModule_ProvideSettingsRepositoryFactory;
import com.selrorex.app.di.module.SettingsModule_ProvideSettingsUseCaseFactory;
import com.selrorex.app.di.module.UserModule;
import com.selrorex.app.di.module.UserModule_ProvideUserBillingUseCaseFactory;
import com.selrorex.app.di.module.UserModule_ProvideUserLocalRepositoryFactory;
import com.selrorex.app.di.module.UserModule_ProvideUserRemoteRepositoryFactory;
import com.selrorex.app.di.module.UserModule_ProvideUserUseCaseFactory;
import com.selrorex.app.di.module.ViewModule;
import com.selrorex.app.di.module.ViewModule_ProvideUserTypePresenterFactory;
import com.selrorex.app.di.module.ViewModule_ProvideVpnStatePresenterFactory;
import com.selrorex.app.model.analytics.FirebaseAnalyticsUseCase;
import com.selrorex.app.model.analytics.GoogleAnalyticsUseCase;
import com.selrorex.crypt.ICrypt;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationRepository;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.billing.IBillingUseCase;
import com.selrorex.model.browser_popup.IBrowserPopupLocalRepository;
import com.selrorex.model.browser_popup.IBrowserPopupRemoteRepository;
import com.selrorex.model.browser_popup.IBrowserPopupUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigLocalRepository;
import com.selrorex.model.config.IConfigRemoteRepository;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.settings.ISettingsRepository;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.model.user.IUserBillingRemoteRepository;
import com.selrorex.model.user.IUserBillingUseCase;
import com.selrorex.model.user.IUserLocalRepository;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.presenter.IUserTypePresenter;
import com.selrorex.presenter.IVpnStatePresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Providers kept as fields are those the accessors or the members injector read later; bindings
   * needed only while wiring, such as the Context and most repositories, stay local variables of
   * initialize() and live on only inside the providers that captured them.
   */
  private Provider<IBrowserPopupUseCase> provideBrowserPopupUseCaseProvider;

  private Provider<IAdsUseCase> provideAdsUseCaseProvider;

  private Provider<IAnalyticsUseCase> provideAnalyticsUseCaseProvider;

  private Provider<IEventsUseCase> provideEventsUseCaseProvider;

  private Provider<IBillingUseCase> provideBillingUseCaseProvider;

  private Provider<IApplicationUseCase> provideApplicationUseCaseProvider;

  private Provider<IConfigUseCase<IConfig>> provideConfigUseCaseProvider;

  private Provider<IUserUseCase> provideUserUseCaseProvider;

  private Provider<ISettingsUseCase> provideSettingsUseCaseProvider;

  private Provider<IVpnClientUseCase> provideVpnClientUseCaseProvider;

  private Provider<IVpnStatePresenter> provideVpnStatePresenterProvider;

  private Provider<IUserTypePresenter> provideUserTypePresenterProvider;

  private Provider<ICrypt> provideCryptProvider;

  private Provider<FirebaseAnalyticsUseCase> provideFirebaseAnalyticsUseCaseProvider;

  private Provider<GoogleAnalyticsUseCase> provideGoogleAnalyticsUseCaseProvider;

  private Provider<IConfigRemoteRepository<Config>> provideConfigRemoteRepositoryProvider;

  private MembersInjector<VpnApplication> vpnApplicationMembersInjector;

  /**
   * Private so instances come only from Builder.build(), which has already validated or defaulted
   * every module that initialize() reads.
   */
  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory receives the provider objects of its dependencies, so those must already be
   * assigned when it is created; moving the crypt assignment below the browser-popup remote
   * repository, for example, would hand that factory null instead of a provider. No dependency
   * object is built here, only the chain that builds them on demand.
   */
  private void initialize(final Builder builder) {

    // Set up first because the browser-popup remote, local config, config remote and user remote
    // repositories all take the crypt provider.
    this.provideCryptProvider =
        DoubleCheck.provider(ApplicationModule_ProvideCryptFactory.create(builder.applicationModule));

    // One cached Context provider is passed to every binding below that needs a Context, so all of
    // them receive the same instance.
    Provider<Context> provideContextProvider =
        DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(builder.applicationModule));

    Provider<IBrowserPopupLocalRepository> provideBrowserPopupLocalRepositoryProvider =
        DoubleCheck.provider(BrowserPopupModule_ProvideBrowserPopupLocalRepositoryFactory.create(builder.browserPopupModule, provideContextProvider));

    Provider<IBrowserPopupRemoteRepository> provideBrowserPopupRemoteRepositoryProvider =
        DoubleCheck.provider(BrowserPopupModule_ProvideBrowserPopupRemoteRepositoryFactory.create(builder.browserPopupModule, this.provideCryptProvider));

    // Receives the Context provider and both browser-popup repository providers, which are local
    // to this method and reachable afterwards only through this use case's provider.
    this.provideBrowserPopupUseCaseProvider =
        DoubleCheck.provider(BrowserPopupModule_ProvideBrowserPopupUseCaseFactory.create(builder.browserPopupModule, provideContextProvider, provideBrowserPopupLocalRepositoryProvider, provideBrowserPopupRemoteRepositoryProvider));

    this.provideAdsUseCaseProvider =
        DoubleCheck.provider(AdsModule_ProvideAdsUseCaseFactory.create(builder.adsModule));

    this.provideFirebaseAnalyticsUseCaseProvider =
        DoubleCheck.provider(AnalyticsModule_ProvideFirebaseAnalyticsUseCaseFactory.create(builder.analyticsModule, provideContextProvider));

    this.provideGoogleAnalyticsUseCaseProvider =
        DoubleCheck.provider(AnalyticsModule_ProvideGoogleAnalyticsUseCaseFactory.create(builder.analyticsModule, provideContextProvider));

    // Fed the same cached Firebase and Google providers that back getFirebaseAnalyticsUseCase()
    // and getGoogleAnalyticsUseCase(), so any instance it draws from them is the one those
    // accessors return.
    this.provideAnalyticsUseCaseProvider =
        DoubleCheck.provider(AnalyticsModule_ProvideAnalyticsUseCaseFactory.create(builder.analyticsModule, provideFirebaseAnalyticsUseCaseProvider, provideGoogleAnalyticsUseCaseProvider));

    this.provideEventsUseCaseProvider =
        DoubleCheck.provider(EventsModule_ProvideEventsUseCaseFactory.create(builder.eventsModule));

    this.provideBillingUseCaseProvider =
        DoubleCheck.provider(BillingModule_ProvideBillingUseCaseFactory.create(builder.billingModule, provideContextProvider));

    // Local: after this method the application repository is reachable only through the
    // application use case created next.
    Provider<IApplicationRepository> provideApplicationRepositoryProvider =
        DoubleCheck.provider(ApplicationModule_ProvideApplicationRepositoryFactory.create(builder.applicationModule));

    this.provideApplicationUseCaseProvider =
        DoubleCheck.provider(ApplicationModule_ProvideApplicationUseCaseFactory.create(builder.applicationModule, provideApplicationRepositoryProvider));

    Provider<IConfigLocalRepository<Config>> provideLocalConfigRepositoryProvider =
        DoubleCheck.provider(ConfigModule_ProvideLocalConfigRepositoryFactory.create(builder.configModule, this.provideCryptProvider, provideContextProvider));

    this.provideConfigRemoteRepositoryProvider =
        DoubleCheck.provider(ConfigModule_ProvideConfigRemoteRepositoryFactory.create(builder.configModule, this.provideCryptProvider));

    // Combines the local repository, which needs both crypt and Context, with the remote one,
    // which needs only crypt.
    this.provideConfigUseCaseProvider =
        DoubleCheck.provider(ConfigModule_ProvideConfigUseCaseFactory.create(builder.configModule, provideLocalConfigRepositoryProvider, provideConfigRemoteRepositoryProvider));

    // The user local and remote repository providers go to both the user-billing use case below
    // and the user use case further down, so whatever each draws from them is the same cached
    // instance.
    Provider<IUserLocalRepository> provideUserLocalRepositoryProvider =
        DoubleCheck.provider(UserModule_ProvideUserLocalRepositoryFactory.create(builder.userModule, provideContextProvider));

    Provider<IUserBillingRemoteRepository> provideUserRemoteRepositoryProvider =
        DoubleCheck.provider(UserModule_ProvideUserRemoteRepositoryFactory.create(builder.userModule, this.provideCryptProvider));

    // Stays local: only the VpnApplication members injector receives this provider, and no
    // accessor exposes it.
    Provider<IUserBillingUseCase> provideUserBillingUseCaseProvider =
        DoubleCheck.provider(UserModule_ProvideUserBillingUseCaseFactory.create(builder.userModule, provideUserLocalRepositoryProvider, provideUserRemoteRepositoryProvider));

    Provider<ISettingsRepository> provideSettingsRepositoryProvider =
        DoubleCheck.provider(SettingsModule_ProvideSettingsRepositoryFactory.create(builder.settingsModule, provideContextProvider));

    this.provideSettingsUseCaseProvider =
        DoubleCheck.provider(SettingsModule_ProvideSettingsUseCaseFactory.create(builder.settingsModule, provideSettingsRepositoryProvider));

    this.provideVpnClientUseCaseProvider =
        DoubleCheck.provider(ClientModule_ProvideVpnClientUseCaseFactory.create(builder.clientModule));

    // Linked to the same cached VPN client provider that getClientUseCase() returns.
    this.provideVpnStatePresenterProvider =
        DoubleCheck.provider(ViewModule_ProvideVpnStatePresenterFactory.create(builder.viewModule, provideVpnClientUseCaseProvider));

    // Nothing above depends on the user use case, so its place here is free, but it must precede
    // the user-type presenter, whose factory takes this field.
    this.provideUserUseCaseProvider =
        DoubleCheck.provider(UserModule_ProvideUserUseCaseFactory.create(builder.userModule, provideUserLocalRepositoryProvider, provideUserRemoteRepositoryProvider));

    this.provideUserTypePresenterProvider =
        DoubleCheck.provider(ViewModule_ProvideUserTypePresenterFactory.create(builder.viewModule, provideUserUseCaseProvider));

    // The injector receives thirteen cached providers, so the members set on VpnApplication are
    // the same instances the accessors below return; the user-billing use case reaches the
    // application only by this path.
    this.vpnApplicationMembersInjector =
        VpnApplication_MembersInjector.create(provideCryptProvider, provideBrowserPopupUseCaseProvider, provideAdsUseCaseProvider, provideAnalyticsUseCaseProvider, provideEventsUseCaseProvider, provideBillingUseCaseProvider, provideApplicationUseCaseProvider, provideConfigUseCaseProvider, provideUserBillingUseCaseProvider, provideSettingsUseCaseProvider, provideVpnClientUseCaseProvider, provideVpnStatePresenterProvider, provideUserTypePresenterProvider);
  }

  @Override
  public void inject(VpnApplication app) {
    // Fills the application's injected members from the providers linked in initialize(); a
    // component exists only after build(), so the application can be injected only after that.
    vpnApplicationMembersInjector.injectMembers(app);
  }

  /**
   * Each accessor calls get() on a DoubleCheck provider: the first call builds the object and
   * whatever it depends on, and every later call, from any thread, returns that same instance.
   */
  @Override
  public IBrowserPopupUseCase getBrowserPopupUseCase() {
    return provideBrowserPopupUseCaseProvider.get();
  }

  @Override
  public IAdsUseCase getAdsUseCase() {
    return provideAdsUseCaseProvider.get();
  }

  @Override
  public IAnalyticsUseCase getAnalyticsUseCase() {
    return provideAnalyticsUseCaseProvider.get();
  }

  @Override
  public FirebaseAnalyticsUseCase getFirebaseAnalyticsUseCase() {
    return provideFirebaseAnalyticsUseCaseProvider.get();
  }

  @Override
  public GoogleAnalyticsUseCase getGoogleAnalyticsUseCase() {
    return provideGoogleAnalyticsUseCaseProvider.get();
  }

  @Override
  public IEventsUseCase getEventsUseCase() {
    return provideEventsUseCaseProvider.get();
  }

  @Override
  public IBillingUseCase getBillingUseCase() {
    return provideBillingUseCaseProvider.get();
  }

  @Override
  public IApplicationUseCase getApplicationUseCase() {
    return provideApplicationUseCaseProvider.get();
  }

  @Override
  public IConfigUseCase<IConfig> getConfigUseCase() {
    return provideConfigUseCaseProvider.get();
  }

  @Override
  public IUserUseCase getUserUseCase() {
    return provideUserUseCaseProvider.get();
  }

  @Override
  public ISettingsUseCase getSettingsUseCase() {
    return provideSettingsUseCaseProvider.get();
  }

  @Override
  public IVpnClientUseCase getClientUseCase() {
    return provideVpnClientUseCaseProvider.get();
  }

  @Override
  public IVpnStatePresenter getVpnStatePresenter() {
    return provideVpnStatePresenterProvider.get();
  }

  @Override
  public IUserTypePresenter getVpnTypePresenter() {
    // Returns the user-type presenter, which is built from the cached user use case provider.
    return provideUserTypePresenterProvider.get();
  }

  /**
   * Collects modules before build(); each setter rejects null through Preconditions.checkNotNull,
   * overwrites any module set earlier and returns this for chaining.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private BrowserPopupModule browserPopupModule;

    private AdsModule adsModule;

    private AnalyticsModule analyticsModule;

    private EventsModule eventsModule;

    private BillingModule billingModule;

    private ConfigModule configModule;

    private UserModule userModule;

    private SettingsModule settingsModule;

    private ClientModule clientModule;

    private ViewModule viewModule;

    private Builder() {
    }

    /**
     * Eight modules are mandatory, and a missing one throws IllegalStateException naming its
     * class; EventsModule, ClientModule and ViewModule are created with no-argument constructors
     * when absent. Checks run in field order, so when several are missing only the first is
     * reported, for example ApplicationModule before AdsModule. The defaults are written back into
     * the builder, and calling build() again yields a separate component with fresh caches.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (browserPopupModule == null) {
        throw new IllegalStateException(BrowserPopupModule.class.getCanonicalName() + " must be set");
      }
      if (adsModule == null) {
        throw new IllegalStateException(AdsModule.class.getCanonicalName() + " must be set");
      }
      if (analyticsModule == null) {
        throw new IllegalStateException(AnalyticsModule.class.getCanonicalName() + " must be set");
      }
      if (eventsModule == null) {
        this.eventsModule = new EventsModule();
      }
      if (billingModule == null) {
        throw new IllegalStateException(BillingModule.class.getCanonicalName() + " must be set");
      }
      if (configModule == null) {
        throw new IllegalStateException(ConfigModule.class.getCanonicalName() + " must be set");
      }
      if (userModule == null) {
        throw new IllegalStateException(UserModule.class.getCanonicalName() + " must be set");
      }
      if (settingsModule == null) {
        throw new IllegalStateException(SettingsModule.class.getCanonicalName() + " must be set");
      }
      if (clientModule == null) {
        this.clientModule = new ClientModule();
      }
      if (viewModule == null) {
        this.viewModule = new ViewModule();
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder browserPopupModule(BrowserPopupModule browserPopupModule) {
      this.browserPopupModule = Preconditions.checkNotNull(browserPopupModule);
      return this;
    }

    public Builder adsModule(AdsModule adsModule) {
      this.adsModule = Preconditions.checkNotNull(adsModule);
      return this;
    }

    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }

    /**
     * Optional: build() falls back to a new EventsModule when this is never called.
     */
    public Builder eventsModule(EventsModule eventsModule) {
      this.eventsModule = Preconditions.checkNotNull(eventsModule);
      return this;
    }

    public Builder billingModule(BillingModule billingModule) {
      this.billingModule = Preconditions.checkNotNull(billingModule);
      return this;
    }

    public Builder configModule(ConfigModule configModule) {
      this.configModule = Preconditions.checkNotNull(configModule);
      return this;
    }

    public Builder userModule(UserModule userModule) {
      this.userModule = Preconditions.checkNotNull(userModule);
      return this;
    }

    public Builder settingsModule(SettingsModule settingsModule) {
      this.settingsModule = Preconditions.checkNotNull(settingsModule);
      return this;
    }

    /**
     * Optional: build() falls back to a new ClientModule when this is never called.
     */
    public Builder clientModule(ClientModule clientModule) {
      this.clientModule = Preconditions.checkNotNull(clientModule);
      return this;
    }

    /**
     * Optional: build() falls back to a new ViewModule when this is never called.
     */
    public Builder viewModule(ViewModule viewModule) {
      this.viewModule = Preconditions.checkNotNull(viewModule);
      return this;
    }
  }
}
