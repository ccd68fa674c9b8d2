/*
 * Builds and wires the VPN application object. In onCreate it creates the analytics, ads, config,
 * settings, user, billing and localization objects, registers them with Provider, and only then
 * lets the base class start. Later config callbacks (onConfig, onAdsConfig) change the same ads
 * monitor, analytics use cases and localization repository made in onCreate, so they need onCreate
 * to have run first. It also gives the base class the app's identity, OpenVPN port and profile,
 * and status icon, shows the share view itself, and builds an address list when a location's
 * address begins with "cvn.".
 */
package com.selrorex.app;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;

import com.android.lib_vpn.Protocol;
import com.selrorex.BaseVpnApplication;
import com.selrorex.app.model.analytics.FacebookAnalyticsUseCase;
import com.selrorex.app.model.analytics.FirebaseAnalyticsUseCase;
import com.selrorex.app.model.analytics.GoogleAnalyticsUseCase;
import com.selrorex.app.view.MainActivity;
import com.selrorex.arch.Provider;
import com.selrorex.crypt.Crypt;
import com.selrorex.model.ApiLocalizationRepository;
import com.selrorex.model.LaunchUseCase;
import com.selrorex.model.QueryParam;
import com.selrorex.model.ads.AdMobNetwork;
import com.selrorex.model.ads.AdNetwork;
import com.selrorex.model.ads.AdsConfig;
import com.selrorex.model.ads.AdsMonitor;
import com.selrorex.model.ads.AdsUseCase;
import com.selrorex.model.ads.interstitial.InterstitialModel;
import com.selrorex.model.ads.rewarded_video.RewardedVideoModel;
import com.selrorex.model.analytics.MultiAnalyticsUseCase;
import com.selrorex.model.application.ApplicationRepository;
import com.selrorex.model.application.ApplicationUseCase;
import com.selrorex.model.application.Location;
import com.selrorex.model.application.LocationUseCase;
import com.selrorex.model.billing.BillingUseCase;
import com.selrorex.model.browser_popup.BrowserPopupLocalRepository;
import com.selrorex.model.browser_popup.BrowserPopupRemoteRepository;
import com.selrorex.model.browser_popup.BrowserPopupUseCase;
import com.selrorex.model.client.RemoveTimerFlow;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.ConfigLocalRepository;
import com.selrorex.model.config.ConfigRemoteRepository;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.config.FacebookConfig;
import com.selrorex.model.config.FirebaseConfig;
import com.selrorex.model.config.GoogleConfig;
import com.selrorex.model.config.TrackingConfig;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.model.localization.LocalizationResources;
import com.selrorex.model.localization.LocalizationUseCase;
import com.selrorex.model.localization.SharedPreferencesRepository;
import com.selrorex.model.settings.ConnectOnBootUseCase;
import com.selrorex.model.settings.DefaultLocationUseCase;
import com.selrorex.model.settings.LanguageUseCase;
import com.selrorex.model.settings.OneClickConnectUseCase;
import com.selrorex.model.settings.ProtocolUseCase;
import com.selrorex.model.settings.SettingsRepository;
import com.selrorex.model.settings.SplitTunnelingUseCase;
import com.selrorex.model.settings.VibrateUseCase;
import com.selrorex.model.settings.VpnClientTypeUseCase;
import com.selrorex.model.settings.WifiAlertUseCase;
import com.selrorex.model.timer.SessionTimerUseCase;
import com.selrorex.model.user.User;
import com.selrorex.model.user.UserLocalRepository;
import com.selrorex.model.user.UserRemoteRepository;
import com.selrorex.model.user.UserType;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.utils.AppUtils;
import com.selrorex.utils.NavigationUtils;
import com.selrorex.utils.ReferrerUtils;
import com.selrorex.view.ShareView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class VpnApplication extends BaseVpnApplication {

    public static final String APPLICATION_NAME = "internet_vpn";
    public static final String DEVICE = Build.MODEL;
    /**
     * No separator is added, so a release of "9" gives "android9".
     */
    public static final String OS = "android" + Build.VERSION.RELEASE;
    public static final String VERSION = String.format(Locale.ENGLISH, "%s.%d", "1.5.0", 17);

    /**
     * Stays null until onCreate reads it. getAppDeviceId, getShareLink and every repository built
     * in onCreate use this one value.
     */
    private String deviceId;
    /**
     * The same monitor goes to both the rewarded video and interstitial models, and onAdsConfig
     * updates its timing, so config changes reach both.
     */
    private AdsMonitor adsMonitor;
    /**
     * These three are combined into one MultiAnalyticsUseCase and kept as fields so
     * onTrackingConfig can turn each provider on or off later.
     */
    private FirebaseAnalyticsUseCase firebaseAnalyticsUseCase;
    private GoogleAnalyticsUseCase googleAnalyticsUseCase;
    private FacebookAnalyticsUseCase facebookAnalyticsUseCase;
    /**
     * Kept as a field so onConfig can point it at the user service domain after each config
     * arrives.
     */
    private ApiLocalizationRepository localizationRepository;

    /**
     * Any provider whose sub-config is missing or disabled is switched off. Firebase gets false,
     * Google gets null ids and tag dimension index 0, and Facebook gets a null application id.
     */
    private void onTrackingConfig(@NonNull TrackingConfig config) {

        final FirebaseConfig firebaseConfig = config.getFirebaseConfig();
        firebaseAnalyticsUseCase.setEnabled(firebaseConfig != null && firebaseConfig.isEnabled());
        firebaseAnalyticsUseCase.setTags(config.getTags());

        final GoogleConfig googleConfig = config.getGoogleConfig();
        final boolean googleEnabled = googleConfig != null && googleConfig.isEnabled();
        // The ternaries guard against googleConfig being null, because googleEnabled is false
        // whenever googleConfig is null.
        googleAnalyticsUseCase.setAnalyticsId(this, googleEnabled ? googleConfig.getAnalyticsId() : null);
        googleAnalyticsUseCase.setReferrerAnalyticsId(this, googleEnabled ? googleConfig.getReferrerAnalyticsId() : null);
        googleAnalyticsUseCase.setCustomDimensionTags(googleEnabled ? googleConfig.getTagsCustomDimensionIndex() : 0, config.getTags());

        final FacebookConfig facebookConfig = config.getFacebookConfig();
        facebookAnalyticsUseCase.setApplicationId(this, facebookConfig != null && facebookConfig.isEnabled() ? facebookConfig.getApplicationId() : null);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @NonNull
    @Override
    public String getAppName() {
        return APPLICATION_NAME;
    }

    @NonNull
    @Override
    public String getDevice() {
        return DEVICE;
    }

    @NonNull
    @Override
    public String getAppDeviceId() {
        return deviceId;
    }

    @NonNull
    @Override
    public Class<? extends Activity> getMainActivity() {
        return MainActivity.class;
    }

    @NonNull
    @Override
    public String getOS() {
        return OS;
    }

    @NonNull
    public String getShareLink() {
        // Built from the crypt object held by the base class and this device's id. onShowView
        // appends it to the share text.
        return ReferrerUtils.getGooglePlayAppUrl(this, crypt, deviceId);
    }

    @NonNull
    @Override
    public String getVersion() {
        return VERSION;
    }

    @Nullable
    @Override
    protected String getVpnClientPort(@NonNull UserType userType, @NonNull VpnClientType clientType, @NonNull Protocol protocol) {
        if (VpnClientType.OPEN_VPN == clientType) {
            return Protocol.UDP == protocol ? AppConfig.PORT_OPEN_VPN_UDP : AppConfig.PORT_OPEN_VPN_TCP;
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    protected InputStream getVpnClientProfile(@NonNull UserType userType, @NonNull VpnClientType clientType) {
        if (VpnClientType.OPEN_VPN == clientType) {
            return getResources().openRawResource(R.raw.free);
        } else {
            return super.getVpnClientProfile(userType, clientType);
        }
    }

    @Override
    protected int getVpnStatusIcon() {
        return R.drawable.ic_stat_status_icon;
    }

    @Override
    protected void onAdsConfig(@NonNull UserType userType, @Nullable AdsConfig config) {

        if (null != config) {
            // The networks lookup may be null, and then network is null too.
            final AdNetwork network = null != config.getNetworks() ? config.getNetworks().get(AdNetwork.Type.AD_MOB) : null;

            if (null != network && network instanceof AdMobNetwork) {
                final AdMobNetwork googleNetwork = (AdMobNetwork) network;
                googleNetwork.getAppId();
            }

            adsMonitor.setIntervalMillis(config.getIntervalMillis());
            adsMonitor.setCoverDurationMillis(config.getCoverDurationMillis());
            adsMonitor.setShowOnScreenOff(config.isShowOnScreenOff());
        }

        super.onAdsConfig(userType, config);
    }

    @Override
    public void onConfig(@NonNull Config config) {
        super.onConfig(config);

        // Tracking settings are applied only when present. A config without them leaves the
        // analytics providers as they were.
        if (null != config.getTrackingConfig()) {
            onTrackingConfig(config.getTrackingConfig());
        }

        // localizationRepository is assigned in onCreate, so this callback assumes onCreate has
        // already run.
        localizationRepository.setDomain(config.getUserServiceDomain());
    }

    @Override
    public void onCreate() {
        // Read before anything else because almost every object built below takes the device id.
        deviceId = AppUtils.getDeviceId(this);

        adsMonitor = new AdsMonitor(this);
        firebaseAnalyticsUseCase = new FirebaseAnalyticsUseCase(this, deviceId);
        googleAnalyticsUseCase = new GoogleAnalyticsUseCase();
        facebookAnalyticsUseCase = new FacebookAnalyticsUseCase();

        // One Crypt instance is registered and handed to every repository below that takes a
        // crypt.
        final Crypt crypt = new Crypt();
        // The value is read on each query, not at construction. It needs configUseCase to hold a
        // config with a tracking config at that time.
        final QueryParam<String> tagsParam = new QueryParam<String>() {

            @Override
            public String getValue() {
                return configUseCase.getConfig().getTrackingConfig().getTags();
            }
        };
        // Also lazy, so each request carries the total connected seconds at the moment it is sent.
        final QueryParam<Long> connectedTimeParam = new QueryParam<Long>() {

            @Override
            public Long getValue() {
                return applicationUseCase.getTotalConnectedTimeSeconds();
            }
        };

        Provider.register(crypt);

        Provider.register(new LaunchUseCase());
        Provider.register(new InjectionModel());
        Provider.register(new SessionTimerUseCase());
        Provider.register(new RewardedVideoModel(new RewardedVideoFactory(this), adsMonitor));
        Provider.register(new InterstitialModel(new InterstitialViewFactory(this), adsMonitor));

        // One repository is shared by the application and location use cases.
        final ApplicationRepository applicationRepository = new ApplicationRepository(this);
        Provider.register(new ApplicationUseCase(applicationRepository));
        Provider.register(new LocationUseCase(applicationRepository, null, null));
        Provider.register(new BrowserPopupUseCase(this,
                new BrowserPopupLocalRepository(this),
                new BrowserPopupRemoteRepository(crypt, APPLICATION_NAME, deviceId)));
        Provider.register(new AdsUseCase(new AppAdsFactory(this)));
        Provider.register(new EventUseCase());

        Provider.register(new MultiAnalyticsUseCase(
                firebaseAnalyticsUseCase,
                googleAnalyticsUseCase,
                facebookAnalyticsUseCase
        ));

        // Local config is stored in a private preferences file named after the package plus
        // "_config". The remote repository sends the identity values and both lazy query params.
        Provider.register(new ConfigUseCase(
                new AppConfig(RemoveTimerFlow.REFERRER),
                new ConfigLocalRepository(crypt, getSharedPreferences(getPackageName() + "_config", Context.MODE_PRIVATE)),
                new ConfigRemoteRepository(
                        crypt,
                        APPLICATION_NAME,
                        deviceId,
                        OS,
                        DEVICE,
                        VERSION,
                        tagsParam,
                        connectedTimeParam
                )));

        // Every settings use case below shares one settings repository. The boolean settings all
        // get false as their argument. Client type gets OPEN_VPN and IPSEC with IPSEC passed
        // separately, and protocol gets UDP and TCP with UDP passed separately.
        final SettingsRepository settingsRepository = new SettingsRepository(this);

        Provider.register(new LanguageUseCase(settingsRepository, null, null));
        Provider.register(new OneClickConnectUseCase(settingsRepository, false));
        Provider.register(new ConnectOnBootUseCase(settingsRepository, false));
        Provider.register(new VibrateUseCase(settingsRepository, false));
        Provider.register(new WifiAlertUseCase(settingsRepository, false));
        Provider.register(new DefaultLocationUseCase(settingsRepository, null, null));
        Provider.register(new VpnClientTypeUseCase(settingsRepository, new VpnClientType[]{VpnClientType.OPEN_VPN, VpnClientType.IPSEC}, VpnClientType.IPSEC));
        Provider.register(new ProtocolUseCase(settingsRepository, new Protocol[]{Protocol.UDP, Protocol.TCP}, Protocol.UDP));
        Provider.register(new SplitTunnelingUseCase(settingsRepository, false));

        // The remote repository gets the same identity values as the config repository, and
        // deviceId appears twice among its arguments.
        Provider.register(new UserUseCase(
                new User(),
                new UserLocalRepository(this),
                new UserRemoteRepository(crypt, APPLICATION_NAME, deviceId, OS, DEVICE, deviceId, VERSION, tagsParam, connectedTimeParam)
        ));

        Provider.register(new VpnClientUseCase());
        Provider.register(new BillingUseCase(this, deviceId));

        // One Gson instance is shared by the API repository and the preferences repository.
        final Gson gson = new GsonBuilder().create();

        localizationRepository = new ApiLocalizationRepository(
                gson,
                crypt,
                APPLICATION_NAME,
                deviceId,
                OS,
                DEVICE,
                VERSION,
                tagsParam, connectedTimeParam);

        // Combines the app's string resource class, the API repository kept in the field, and a
        // private preferences file named after the package plus "_user".
        Provider.register(new LocalizationUseCase(new LocalizationResources(
                this,
                R.string.class),
                localizationRepository,
                new SharedPreferencesRepository(getSharedPreferences(getPackageName() + "_user", Context.MODE_PRIVATE), gson)));
        // Called last, so the base class's startup runs with every object above already
        // registered.
        super.onCreate();
    }

    @Override
    public boolean onShowView(@NonNull Class<?> viewClass, @NonNull Object... args) {
        boolean shown;

        if (ShareView.class == viewClass) {
            shown = true;
            // The shared text is the localized "share_text" string, a blank line, then the link
            // from getShareLink.
            NavigationUtils.share(this, String.format("%s\n\n%s", getLocalizationString("share_text"), getShareLink()));
        } else {
            shown = super.onShowView(viewClass, args);
        }

        return shown;
    }

    @Override
    protected void setClientLocation(@Nullable Location location) {
        // A null location, or one whose address does not begin with "cvn.", skips the address list
        // and goes straight to super.
        final boolean failover = null != location && location.getAddress().startsWith("cvn.");

        if (failover) {
            final Location[] locations = locationUseCase.getLocations();

            // When no locations list is available, control falls through to super as in the
            // non-matching case.
            if (null != locations) {
                // Selected address first, the other locations shuffled behind it.
                final List<String> addresses = new ArrayList<>();

                // Comparison uses equals, so every entry equal to the selected location is
                // dropped. With locations A, B, C and B selected, the list becomes [A, C], is
                // shuffled to for example [C, A], and then becomes [B, C, A].
                for (Location l : locations) {
                    if (!l.equals(location)) {
                        addresses.add(l.getAddress());
                    }
                }

                Collections.shuffle(addresses);
                addresses.add(0, location.getAddress());

                // The early return keeps super from also applying the location after the addresses
                // are set.
                clientUseCase.setAddresses(addresses.toArray(new String[addresses.size()]));
                return;
            }
        }

        super.setClientLocation(location);
    }
}
