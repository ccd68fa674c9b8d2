/*
 * Dagger component interface that builds the application's object graph from the listed modules
 * and exposes the results. Dagger produces the implementation. inject hands a VpnApplication its
 * dependencies, while the getter methods give other code direct access to the same bindings.
 * Bindings marked with the component's scope are kept once per component instance.
 */
package com.selrorex.app.di.component;

import com.selrorex.app.VpnApplication;
import com.selrorex.app.di.PerApp;
import com.selrorex.app.di.module.AdsModule;
import com.selrorex.app.di.module.AnalyticsModule;
import com.selrorex.app.di.module.ApplicationModule;
import com.selrorex.app.di.module.BillingModule;
import com.selrorex.app.di.module.BrowserPopupModule;
import com.selrorex.app.di.module.ClientModule;
import com.selrorex.app.di.module.ConfigModule;
import com.selrorex.app.di.module.EventsModule;
import com.selrorex.app.di.module.SettingsModule;
import com.selrorex.app.di.module.UserModule;
import com.selrorex.app.di.module.ViewModule;
import com.selrorex.app.model.analytics.FirebaseAnalyticsUseCase;
import com.selrorex.app.model.analytics.GoogleAnalyticsUseCase;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.billing.IBillingUseCase;
import com.selrorex.model.browser_popup.IBrowserPopupUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.presenter.IUserTypePresenter;
import com.selrorex.presenter.IVpnStatePresenter;

import dagger.Component;

/**
 * Every type returned by the methods below must be bound by one of these modules. If a binding is
 * missing, Dagger fails at build time rather than at runtime.
 */
@Component(modules = {

        BrowserPopupModule.class,
        AdsModule.class,
        AnalyticsModule.class,
        EventsModule.class,

        BillingModule.class,

        ApplicationModule.class,
        ConfigModule.class,
        UserModule.class,
        SettingsModule.class,
        ClientModule.class,
        ViewModule.class,
})
@PerApp
public interface ApplicationComponent {
    // Delegates to the members injector for VpnApplication, which calls onInternetBillingCreate on
    // the given instance.
    void inject(VpnApplication application);

    IBrowserPopupUseCase getBrowserPopupUseCase();

    IAdsUseCase getAdsUseCase();

    IAnalyticsUseCase getAnalyticsUseCase();

    IEventsUseCase getEventsUseCase();

    IBillingUseCase getBillingUseCase();

    IApplicationUseCase getApplicationUseCase();

    IConfigUseCase<IConfig> getConfigUseCase();

    // Returns IUserUseCase, while the application receives an IUserBillingUseCase. The modules
    // must bind both types for the graph to build.
    IUserUseCase getUserUseCase();

    ISettingsUseCase getSettingsUseCase();

    IVpnClientUseCase getClientUseCase();

    IVpnStatePresenter getVpnStatePresenter();

    // Exposes these concrete analytics classes next to the IAnalyticsUseCase interface, so callers
    // can reach their specific members.
    FirebaseAnalyticsUseCase getFirebaseAnalyticsUseCase();

    GoogleAnalyticsUseCase getGoogleAnalyticsUseCase();

    IUserTypePresenter getVpnTypePresenter();
}
