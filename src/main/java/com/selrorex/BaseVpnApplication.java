/*
 * The application core: takes the use cases that the application registered with Provider, starts
 * the lifecycle modules, hands each config on to the use cases that depend on it, builds and
 * configures the VPN client, runs the session timer and answers the views that no screen shows.
 */
package com.selrorex;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.lib_vpn.Protocol;
import com.android.lib_vpn.VpnClient;
import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.NotInitializedError;
import com.selrorex.arch.Provider;
import com.selrorex.arch.ViewRouter;
import com.selrorex.crypt.ICrypt;
import com.selrorex.model.LaunchUseCase;
import com.selrorex.model.ads.AdsConfig;
import com.selrorex.model.ads.AdsUseCase;
import com.selrorex.model.ads.interstitial.InterstitialModel;
import com.selrorex.model.ads.rewarded_video.RewardedVideoModel;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.Location;
import com.selrorex.model.application.LocationUseCase;
import com.selrorex.model.billing.BillingUseCase;
import com.selrorex.model.billing.Purchase;
import com.selrorex.model.browser.Browser;
import com.selrorex.model.client.IPsecClientConfig;
import com.selrorex.model.client.SessionEndedError;
import com.selrorex.model.client.VpnClientConfig;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.client.VpnClientsConfig;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.config.IpAddressCheck;
import com.selrorex.model.config.PreferencesConfig;
import com.selrorex.model.config.WifiAlertConfig;
import com.selrorex.model.config.injection.BlockInjectionActionData;
import com.selrorex.model.config.injection.BlockInjectionData;
import com.selrorex.model.config.injection.InjectionData;
import com.selrorex.model.config.injection.TimerInjectionData;
import com.selrorex.model.config.injection.TimerInjectionTaskData;
import com.selrorex.model.config.injection.action.ActionData;
import com.selrorex.model.config.injection.action.BrowserActionData;
import com.selrorex.model.config.injection.action.InterstitialActionData;
import com.selrorex.model.config.injection.action.RewardedVideoActionData;
import com.selrorex.model.events.Event;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.injection.BlockAction;
import com.selrorex.model.injection.BlockInjection;
import com.selrorex.model.injection.Injection;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.model.injection.TimerInjection;
import com.selrorex.model.injection.TimerTask;
import com.selrorex.model.injection.action.Action;
import com.selrorex.model.injection.action.BrowserAction;
import com.selrorex.model.injection.action.InterstitialAction;
import com.selrorex.model.injection.action.RewardedVideoAction;
import com.selrorex.model.localization.LocalizationUseCase;
import com.selrorex.model.settings.ConnectOnBootUseCase;
import com.selrorex.model.settings.OneClickConnectUseCase;
import com.selrorex.model.settings.DefaultLocationUseCase;
import com.selrorex.model.settings.LanguageUseCase;
import com.selrorex.model.settings.ProtocolUseCase;
import com.selrorex.model.settings.SplitTunnelingUseCase;
import com.selrorex.model.settings.VibrateUseCase;
import com.selrorex.model.settings.VpnClientTypeUseCase;
import com.selrorex.model.settings.WifiAlertUseCase;
import com.selrorex.model.timer.SessionTimerUseCase;
import com.selrorex.model.user.User;
import com.selrorex.model.user.UserType;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.utils.DataConvertUtils;
import com.selrorex.utils.Languages;
import com.selrorex.utils.NavigationUtils;
import com.selrorex.utils.Objects;
import com.selrorex.utils.ReferrerUtils;
import com.selrorex.view.RemoveTimerPremiumView;
import com.selrorex.view.RemoveTimerPurchaseView;
import com.selrorex.view.SubscriptionView;
import com.selrorex.view.WhatIsMyIpView;

import org.strongswan.android.StrongswanVpnClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.blinkt.openvpn.OpenVpnClient;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Every use case callback below ends in one of two places: setting changes go to updateClient,
 * which pushes the full client setup into clientUseCase, and client state comes back through
 * onVpnClientStateChanged, which drives connected time, the session timer, vibration and the
 * "connected" injection. Subclasses supply only the port, the status icon, the main activity and,
 * optionally, a profile for client types other than IPsec.
 */
public abstract class BaseVpnApplication extends Application implements AppInfo, ApplicationDelegate, ViewRouter,
        ConfigUseCase.Subscriber, UserUseCase.Subscriber, LocationUseCase.Subscriber, VpnClientUseCase.Observer,
        LanguageUseCase.Subscriber, VpnClientTypeUseCase.Subscriber, ProtocolUseCase.Subscriber,
        SplitTunnelingUseCase.Subscriber, SessionTimerUseCase.Subscriber, BillingUseCase.Subscriber {

    /**
     * Notification channel id, used only on Android O and later, where a notification needs a
     * channel.
     */
    private static final String CHANNEL_WIFI_ALERT = "wifi_alert";
    /**
     * Used both as the notification id and as the PendingIntent request code, so a new Wi-Fi alert
     * replaces the previous one and its intent.
     */
    private static final int ID_WIFI_ALERT = 1;
    /**
     * The IPsec CA certificate downloaded from IPsecClientConfig.certificateUrl.
     */
    private static final String FILE_IPSEC_CERTIFICATE = "ipsec_certificate.crt";

    /**
     * These fields and the private use cases below are null until onCreate fills them from
     * Provider, so no callback may run before onCreate.
     */
    protected ICrypt crypt;
    protected ConfigUseCase configUseCase;
    protected IApplicationUseCase applicationUseCase;
    protected LocationUseCase locationUseCase;
    protected VpnClientUseCase clientUseCase;

    /**
     * Private use cases that only this class drives; they are set once in onCreate and never
     * replaced.
     */
    private UserUseCase userUseCase;
    private VpnClientTypeUseCase clientTypeUseCase;
    private ProtocolUseCase protocolUseCase;
    private SplitTunnelingUseCase splitTunnelingUseCase;
    private SessionTimerUseCase sessionTimerUseCase;
    private LanguageUseCase languageUseCase;
    private DefaultLocationUseCase defaultLocationUseCase;
    private WifiAlertUseCase wifiAlertUseCase;
    private VibrateUseCase vibrateUseCase;
    private ConnectOnBootUseCase connectOnBootUseCase;
    private OneClickConnectUseCase oneClickConnectUseCase;
    private InjectionModel injectionModel;
    private EventUseCase eventUseCase;
    private BillingUseCase billingUseCase;
    private LocalizationUseCase localizationUseCase;

    /**
     * The screen that currently routes views, or null when none is active; onShowView can start a
     * purchase only while it is an Activity.
     */
    @Nullable
    private ViewRouter activeViewRouter;
    /**
     * Last user service domain handed to userUseCase; onConfig compares against it so that the
     * user is fetched again only when the domain really changes.
     */
    @Nullable
    private String userServiceDomain;
    /**
     * URL of the last certificate download that was started; it is set before the download
     * finishes, so an equal URL in a later config is skipped.
     */
    @Nullable
    private String certificateUrl;
    /**
     * Set when a change could not reach the client because it was connected or connecting; applied
     * once the client is down again.
     */
    private boolean clientOutdated;
    /**
     * False while onCreate subscribes, so the first answers of the use cases build the client once.
     */
    private boolean clientStarted;
    /**
     * Start of the current connection, taken from the first Connected state; 0 means no connection
     * is being counted.
     */
    private long connectedTimeMillis;
    /**
     * Whether the client was last seen connected or down; null before the first of those.
     */
    @Nullable
    private Boolean lastConnected;
    /**
     * Whether the "connected" injection step is running.
     */
    private boolean connectedInjection;

    /**
     * Called on every client rebuild with the current user type, client type and protocol; the
     * result, null included, goes straight to clientUseCase.setPort.
     */
    @Nullable
    protected abstract String getVpnClientPort(@NonNull UserType userType, @NonNull VpnClientType clientType, @NonNull Protocol protocol);

    /**
     * IPsec reads the CA certificate that was downloaded from the config's certificate URL; null
     * while there is none.
     */
    @Nullable
    protected InputStream getVpnClientProfile(@NonNull UserType userType, @NonNull VpnClientType clientType) {
        // Only IPsec reads a profile here; for any other type the base returns null, so
        // updateClient leaves the client's earlier profile in place.
        if (VpnClientType.IPSEC == clientType) {
            try {
                // Throws FileNotFoundException until loadCertificate has written the file at least
                // once; the stream is handed to clientUseCase.setProfile.
                return new FileInputStream(new File(getFilesDir(), FILE_IPSEC_CERTIFICATE));
            } catch (FileNotFoundException e) {
                // No certificate downloaded yet, so the IPsec client is configured without a
                // profile until the download triggers another updateClient.
                return null;
            }
        }
        return null;
    }

    /**
     * Small icon of the Wi-Fi alert notification.
     */
    @DrawableRes
    protected abstract int getVpnStatusIcon();

    /**
     * Target of the Wi-Fi alert notification's tap intent.
     */
    @NonNull
    public abstract Class<? extends Activity> getMainActivity();

    @Nullable
    public String getLocalizationString(@NonNull String key) {
        // Relies on localizationUseCase, which is set only in onCreate.
        return localizationUseCase.getString(key);
    }

    /**
     * Premium users get no ads.
     */
    protected void onAdsConfig(@NonNull UserType userType, @Nullable AdsConfig config) {
        // A null config is passed for premium users, so the ads use case gets no ads setup; any
        // other type gets the config as it came.
        Provider.get(AdsUseCase.class).setAdsConfig(UserType.isPremium(userType) ? null : config);
    }

    @Override
    public void onCreate() {
        // Must run first so the Application context is ready before getFilesDir, system services
        // and modules are used.
        super.onCreate();

        // All lookups happen before the modules and subscriptions below, because those receive or
        // call these fields; Provider must already hold every class asked for here.
        crypt = Provider.get(ICrypt.class);
        configUseCase = Provider.get(ConfigUseCase.class);
        applicationUseCase = Provider.get(IApplicationUseCase.class);
        locationUseCase = Provider.get(LocationUseCase.class);
        clientUseCase = Provider.get(VpnClientUseCase.class);
        userUseCase = Provider.get(UserUseCase.class);
        clientTypeUseCase = Provider.get(VpnClientTypeUseCase.class);
        protocolUseCase = Provider.get(ProtocolUseCase.class);
        splitTunnelingUseCase = Provider.get(SplitTunnelingUseCase.class);
        sessionTimerUseCase = Provider.get(SessionTimerUseCase.class);
        languageUseCase = Provider.get(LanguageUseCase.class);
        defaultLocationUseCase = Provider.get(DefaultLocationUseCase.class);
        wifiAlertUseCase = Provider.get(WifiAlertUseCase.class);
        vibrateUseCase = Provider.get(VibrateUseCase.class);
        connectOnBootUseCase = Provider.get(ConnectOnBootUseCase.class);
        oneClickConnectUseCase = Provider.get(OneClickConnectUseCase.class);
        injectionModel = Provider.get(InjectionModel.class);
        eventUseCase = Provider.get(EventUseCase.class);
        billingUseCase = Provider.get(BillingUseCase.class);
        localizationUseCase = Provider.get(LocalizationUseCase.class);

        // The modules are built with references to the use cases and kept by no field here;
        // whatever holds them on must be inside the modules.
        new FocusModule(this, applicationUseCase, configUseCase, userUseCase, clientUseCase, injectionModel);
        new WifiAlertModule(this, configUseCase, wifiAlertUseCase);

        // The config comes first: it sets the domains that the language, user and client use.
        configUseCase.subscribe(this);
        // Any answer these subscriptions give at once that reaches updateClient returns early,
        // because clientStarted is still false.
        languageUseCase.subscribe(this);
        userUseCase.subscribe(this);
        clientTypeUseCase.subscribe(this);
        protocolUseCase.subscribe(this);
        splitTunnelingUseCase.subscribe(this);
        locationUseCase.subscribe(this);
        // From here on every setting callback rebuilds or defers the client.
        clientStarted = true;
        // One build with all settings collected above, instead of one per subscription.
        updateClient();
        // Subscribed only after the client exists, so state callbacks describe the client just
        // built.
        clientUseCase.subscribe(this);
        sessionTimerUseCase.subscribe(this);
        billingUseCase.subscribe(this);

        // The answer arrives in onConfig, which applies every config-driven setting and ends with
        // updateClient.
        configUseCase.loadConfig(false);
    }

    @Override
    public void onConfig(@NonNull Config config) {
        // The user held now; a user fetched later reaches onUser, which applies the same user-type
        // choices again.
        final UserType userType = userUseCase.getUser().getType();
        final PreferencesConfig preferences = config.getPreferencesConfig();

        // Sets the location list and the ads before the default location, language and client
        // settings below.
        onUserType(userType, config);
        // The default location is always chosen from the full list, whatever the user type.
        defaultLocationUseCase.setLocations(config.getFullLocations());
        if (null != preferences.getLocationsConfig()) {
            final String clearHash = preferences.getLocationsConfig().getClearHash();
            final Location defaultLocation = preferences.getLocationsConfig().getDefaultLocation();

            // Each setting in this method follows one pattern: the config value is written only
            // while isByUser() is false, so a choice the user made is never overwritten by a
            // config.
            if (!defaultLocationUseCase.isByUser() && !Objects.equals(defaultLocation, defaultLocationUseCase.getLocation())) {
                defaultLocationUseCase.setLocation(defaultLocation, false);
            }
            // A new clear hash drops the selected location in favour of the default one.
            if (!TextUtils.isEmpty(clearHash) && !clearHash.equals(applicationUseCase.getLocationClearHash())) {
                // The hash is stored first, so a later config carrying the same hash does not
                // reset the location again; for example stored "a" and config "b" resets once,
                // then "b" again does nothing.
                applicationUseCase.setLocationClearHash(clearHash);
                locationUseCase.setLocation(defaultLocationUseCase.getLocation());
            }
        }

        // The language list is set before the language so the chosen language can be checked
        // against it.
        languageUseCase.setLanguages(preferences.getLanguages());
        if (!languageUseCase.isByUser() && !Objects.equals(languageUseCase.getLanguage(), preferences.getLanguage())) {
            languageUseCase.setLanguage(preferences.getLanguage(), false);
        }
        if (!vibrateUseCase.isByUser() && null != preferences.getVibrationConfig()) {
            vibrateUseCase.setVibrate(preferences.getVibrationConfig().isEnabled(), false);
        }
        if (!oneClickConnectUseCase.isByUser()) {
            oneClickConnectUseCase.setOneClickConnect(preferences.isOneClickConnect(), false);
        }
        if (!connectOnBootUseCase.isByUser()) {
            connectOnBootUseCase.setConnectOnBoot(preferences.isConnectOnBoot(), false);
        }

        // With no clients config, client types, protocols, split tunnelling and the certificate
        // all keep their previous values.
        final VpnClientsConfig clientsConfig = config.getVpnClientsConfig();
        if (null != clientsConfig) {
            clientTypeUseCase.setVpnClientTypes(clientsConfig.getVpnClientTypes());
            if (!clientTypeUseCase.isByUser() && null != clientsConfig.getVpnClientType()) {
                clientTypeUseCase.setVpnClientType(clientsConfig.getVpnClientType(), false);
            }
            if (null != clientsConfig.getOpenVpnClientConfig()) {
                protocolUseCase.setProtocols(clientsConfig.getOpenVpnClientConfig().getProtocols());
                if (!protocolUseCase.isByUser() && null != clientsConfig.getOpenVpnClientConfig().getProtocol()) {
                    protocolUseCase.setProtocol(clientsConfig.getOpenVpnClientConfig().getProtocol(), false);
                }
            }
            final IPsecClientConfig ipsecConfig = clientsConfig.getIPsecClientConfig();
            if (null != ipsecConfig) {
                if (!splitTunnelingUseCase.isByUser()) {
                    splitTunnelingUseCase.setSplitTunneling(ipsecConfig.isSplitTunneling(), false);
                }
                // Called on every config; loadCertificate itself skips a URL it already fetched.
                loadCertificate(ipsecConfig.getCertificateUrl());
            }
        }

        // The timer config is set before onUserTimer, which decides from it whether the timer is
        // enabled for this user.
        sessionTimerUseCase.setSessionTimerConfig(config.getSessionTimerConfig());
        onUserTimer(userUseCase.getUser());

        // Injections are replaced as a whole on each config; entries with null data or a null name
        // are dropped.
        injectionModel.clear();
        if (null != config.getInjections()) {
            for (InjectionData data : config.getInjections()) {
                if (null != data && null != data.getName()) {
                    injectionModel.add(data.getName(), createInjection(data));
                }
            }
        }

        // The user is fetched again whenever the user service moves.
        final String domain = config.getUserServiceDomain();
        // An empty domain is ignored and the previous one stays in use.
        if (!TextUtils.isEmpty(domain) && !domain.equals(userServiceDomain)) {
            userServiceDomain = domain;
            userUseCase.setDomain(domain);
            userUseCase.user();
        }

        // One rebuild after all client-related settings of this config have been written.
        updateClient();
    }

    @NonNull
    private Injection createInjection(@NonNull InjectionData data) {
        // Timer injections are recognised by type; every other injection is read as a block
        // injection.
        if (data instanceof TimerInjectionData) {
            final List<TimerTask> tasks = new ArrayList<>();
            final TimerInjectionTaskData[] taskData = ((TimerInjectionData) data).getTasks();

            // A timer injection without tasks becomes an injection with an empty task array; a
            // task whose action type is unknown gets a null action.
            if (null != taskData) {
                for (TimerInjectionTaskData task : taskData) {
                    tasks.add(new TimerTask(task.getDelaySeconds(), task.getPeriodSeconds(), task.getExecTimes(), createAction(task.getAction())));
                }
            }
            return new TimerInjection(tasks.toArray(new TimerTask[tasks.size()]));
        }
        // A block injection keeps its name, unlike the timer injection, which is stored under its
        // name only through injectionModel.add.
        final BlockInjectionData block = (BlockInjectionData) data;
        return new BlockInjection(data.getName(), createBlockAction(block.getPreAction()), createBlockAction(block.getPostAction()));
    }

    @Nullable
    private BlockAction createBlockAction(@Nullable BlockInjectionActionData data) {
        // The action is null when the block data is null, disabled, or holds an action type
        // createAction does not know.
        final Action action = null != data && data.isEnabled() ? createAction(data.getAction()) : null;
        // data is non-null here whenever action is, since action can only be built from non-null
        // data.
        return null != action ? new BlockAction(action, DataConvertUtils.convertActionStatuses(data.getStatuses())) : null;
    }

    @Nullable
    private Action createAction(@Nullable ActionData data) {
        // Each known action type maps to one action class; null or unknown data gives null, which
        // callers treat as no action.
        if (data instanceof BrowserActionData) {
            return new BrowserAction(new Browser() {
                @Override
                public boolean openUrl(String url) {
                    // Opens the URL from the application context through NavigationUtils; its
                    // result tells the action whether the browser opened.
                    return NavigationUtils.openBrowser(BaseVpnApplication.this, url);
                }
            }, ((BrowserActionData) data).getUrls());
        } else if (data instanceof InterstitialActionData) {
            final InterstitialActionData d = (InterstitialActionData) data;
            return new InterstitialAction(Provider.get(InterstitialModel.class), d.isPreload(), d.isShowForce(),
                    DataConvertUtils.convertShowBehavior(d.getShowBehavior()), d.isShowOnlyLoaded(),
                    d.getDelayMillis(), d.getTimeoutMillis(), DataConvertUtils.convertAdProviders(d.getProviders()));
        } else if (data instanceof RewardedVideoActionData) {
            final RewardedVideoActionData d = (RewardedVideoActionData) data;
            return new RewardedVideoAction(Provider.get(RewardedVideoModel.class), d.isPreload(), d.isShowForce(),
                    d.isShowOnlyLoaded(), d.getDelayMillis(), d.getTimeoutMillis(), DataConvertUtils.convertAdProviders(d.getProviders()));
        }
        return null;
    }

    /**
     * Downloads the IPsec CA certificate once per URL, then rebuilds the client with it.
     */
    private void loadCertificate(@Nullable final String url) {
        // An empty URL or the URL of the last started download ends here, so repeated configs
        // cause no repeated download.
        if (TextUtils.isEmpty(url) || url.equals(certificateUrl)) {
            return;
        }
        // Recorded before the request completes, so a config arriving during the download does not
        // start a second one.
        certificateUrl = url;
        // enqueue runs the request and both callbacks on OkHttp's own threads, not on the main
        // thread.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A failed download is only logged; the client keeps being built without a new
                // certificate.
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Only a successful response with a body replaces the certificate file.
                if (response.isSuccessful() && null != response.body()) {
                    // Overwrites any earlier certificate, so the next getVpnClientProfile reads
                    // the newest one.
                    try (OutputStream out = new FileOutputStream(new File(getFilesDir(), FILE_IPSEC_CERTIFICATE))) {
                        out.write(response.body().bytes());
                    }
                    // updateClient is posted to the main looper because everywhere else it runs
                    // from main-thread callbacks and touches the same use cases.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            updateClient();
                        }
                    });
                }
                // Releases the connection whether or not the body was used.
                response.close();
            }
        });
    }

    @Override
    public void onUser(@NonNull User user) {
        // Re-applies the location list and ads for the new user type against the current config.
        onUserType(user.getType(), configUseCase.getConfig());
        // A change of user type or timer flag can switch the session timer on or off.
        onUserTimer(user);
        // Rebuilds with the new credentials and the port for the new user type.
        updateClient();
    }

    /**
     * The choices that follow the user type: the location list and the ads.
     */
    private void onUserType(@NonNull UserType userType, @NonNull Config config) {
        // Free users see the free list until a positive rating unlocks the full one.
        locationUseCase.setLocations(UserType.isFree(userType) && applicationUseCase.isAddMoreLocations()
                ? config.getFreeLocations() : config.getFullLocations());
        // Ads follow the same user type as the location list.
        onAdsConfig(userType, config.getAdsConfig());
    }

    private void onUserTimer(@NonNull User user) {
        // The timer runs only when all three hold: a non-premium user, the user's own timer flag,
        // and the config timer being enabled; a premium user always gets false.
        sessionTimerUseCase.setEnabled(!UserType.isPremium(user.getType()) && user.isTimerEnabled()
                && configUseCase.getConfig().getSessionTimerConfig().isEnabled());
    }

    @Override
    public void onLocation(@Nullable Location[] locations, @Nullable Location location) {
        // A location change only updates the addresses and does not rebuild the client.
        setClientLocation(location);
    }

    @Override
    public void onVpnClientType(@NonNull VpnClientType[] types, @NonNull VpnClientType type, boolean byUser) {
        // Any client type change rebuilds, or is deferred while connected or connecting.
        updateClient();
    }

    @Override
    public void onProtocol(@NonNull Protocol[] protocols, @NonNull Protocol protocol, boolean byUser) {
        // The protocol affects both the port and the client's protocol, so it rebuilds too.
        updateClient();
    }

    @Override
    public void onSplitTunneling(boolean splitTunneling, boolean byUser) {
        // Split tunnelling rebuilds the same way as the other settings.
        updateClient();
    }

    /**
     * Creates the client of the selected type and configures it in the order the clients need:
     * the profile first, as OpenVPN ignores every setting without one.
     */
    private void updateClient() {
        // The state is read first so that a live connection is never reconfigured.
        final VpnState state = clientUseCase.getState();
        // Set only at the end of onCreate's subscriptions, so the early callbacks do nothing here.
        if (!clientStarted) {
            return;
        } else if (VpnState.isConnected(state) || VpnState.isConnecting(state)) {
            // onVpnClientStateChanged applies the deferred change when the client next goes down.
            clientOutdated = true;
            return;
        }
        // Cleared before the rebuild, so a later down state does not rebuild again.
        clientOutdated = false;

        final VpnClientType type = clientTypeUseCase.getVpnClientType();
        final VpnClient current = clientUseCase.getClient();
        // A new client is created only when the selected type differs from the current client's
        // class; the same type keeps the existing instance.
        if (VpnClientType.IPSEC == type && !(current instanceof StrongswanVpnClient)) {
            clientUseCase.setVpnClient(new StrongswanVpnClient(this));
        } else if (VpnClientType.OPEN_VPN == type && !(current instanceof OpenVpnClient)) {
            clientUseCase.setVpnClient(new OpenVpnClient(this));
        }

        final User user = userUseCase.getUser();
        // A null profile is skipped, leaving whatever profile the client already had.
        final InputStream profile = getVpnClientProfile(user.getType(), type);
        if (null != profile) {
            clientUseCase.setProfile(profile);
        }
        final Protocol protocol = protocolUseCase.getProtocol();
        // The port depends on user type, client type and protocol, so a change in any of them
        // needs a rebuild.
        clientUseCase.setPort(getVpnClientPort(user.getType(), type, protocol));
        clientUseCase.setProtocol(protocol);
        clientUseCase.setSplitTunneling(splitTunnelingUseCase.isSplitTunneling());

        final Config config = configUseCase.getConfig();
        final VpnClientsConfig clientsConfig = config.getVpnClientsConfig();
        // The user prefix comes from the config of the selected client type; IPsec and OpenVPN can
        // have different prefixes.
        final VpnClientConfig clientConfig = null == clientsConfig ? null
                : VpnClientType.IPSEC == type ? clientsConfig.getIPsecClientConfig() : clientsConfig.getOpenVpnClientConfig();
        // A missing config or prefix gives an empty prefix, so the username goes through
        // unchanged.
        final String prefix = null != clientConfig && null != clientConfig.getUserPrefix() ? clientConfig.getUserPrefix() : "";
        // An empty username is sent as null rather than as a bare prefix; with prefix "p_" and
        // username "u" the client gets "p_u".
        clientUseCase.setUsername(TextUtils.isEmpty(user.getUsername()) ? null : prefix + user.getUsername());
        clientUseCase.setPassword(user.getPassword());
        clientUseCase.setDnsUrl(null != clientsConfig ? clientsConfig.getDnsUrl() : null);

        // Read again because the client may have been replaced above.
        final VpnClient client = clientUseCase.getClient();
        final IpAddressCheck check = config.getIpAddressCheck();
        // Without a client or an IP check config, the client keeps its earlier IP check settings.
        if (null != client && null != check) {
            client.setIpAddressCheckEnabled(check.isEnabled());
            client.setIpAddressCheckUrl(check.getUrl());
            client.setIpAddressCheckDelayMillis(check.getDelayMillis());
            client.setIpAddressCheckConnectTimeoutMillis(check.getConnectTimeoutMillis());
            client.setIpAddressCheckRepeatIntervalMillis(check.getRepeatIntervalMillis());
            client.setIpAddressCheckRepeatMaxCount(check.getRepeatMaxCount());
        }

        // The location is set last, after the profile and every other setting.
        setClientLocation(locationUseCase.getLocation());
    }

    protected void setClientLocation(@Nullable Location location) {
        // A null location clears the addresses; otherwise the client gets exactly one address.
        clientUseCase.setAddresses(null != location ? new String[]{location.getAddress()} : null);
    }

    @Override
    public void onVpnClientStateChanged(@NonNull VpnState state) {
        // States that are neither connected nor down, such as connecting, change no timer or
        // connected time.
        final boolean connected = VpnState.isConnected(state);
        final boolean down = VpnState.isDisconnected(state) || VpnState.isError(state);

        if (connected) {
            // Only the first Connected state sets the start time, so repeated Connected states do
            // not restart the count.
            if (0 == connectedTimeMillis) {
                connectedTimeMillis = ((VpnState.Connected) state).getTimeMillis();
            }
            sessionTimerUseCase.startSessionTimer();
        } else if (down) {
            if (0 != connectedTimeMillis) {
                // For a start at 1,000,000 ms and a down state at 1,090,500 ms, 90 seconds are
                // added, as toSeconds truncates 90.5.
                applicationUseCase.setTotalConnectedTimeSeconds(applicationUseCase.getTotalConnectedTimeSeconds()
                        + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - connectedTimeMillis));
                // Reset so a second down state does not add the same time again.
                connectedTimeMillis = 0;
            }
            sessionTimerUseCase.stopSessionTimer();
            // Applies the change that updateClient deferred while the connection was live.
            if (clientOutdated) {
                updateClient();
            }
        }
        // NotInitializedError is itself a VpnState, so the client reports it as a state; the flag
        // is stored in applicationUseCase.
        if (state instanceof NotInitializedError) {
            applicationUseCase.setIPsecNotInitialized(true);
        }

        // A change between connected and disconnected vibrates once, for the configured time.
        if ((connected || down) && null != lastConnected && connected != lastConnected && vibrateUseCase.isVibrate()) {
            final Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            final PreferencesConfig preferences = configUseCase.getConfig().getPreferencesConfig();
            // A config without a duration does not vibrate: Android refuses a zero-length vibration.
            if (null != vibrator && null != preferences.getVibrationConfig() && preferences.getVibrationConfig().getDuration() > 0) {
                vibrator.vibrate(preferences.getVibrationConfig().getDuration());
            }
        }
        // Connecting and other in-between states leave lastConnected as it was, so connected then
        // connecting then down still counts as one change.
        if (connected || down) {
            lastConnected = connected;
        }
        // The "connected" injection runs from entering the connected state until leaving it.
        if (connected != connectedInjection) {
            connectedInjection = connected;
            if (connected) {
                injectionModel.onPreAction(Injection.NAME_CONNECTED, null);
            } else {
                injectionModel.onPostAction(Injection.NAME_CONNECTED);
            }
        }
    }

    @Override
    public void onSessionTimerTick(long durationMillis, long leftTimeMillis, long warningMillis) {
        // A duration of 0 never ends the session here; with a positive duration, a tick at or
        // below zero time left reports SessionEndedError through clientUseCase.
        if (durationMillis > 0 && leftTimeMillis <= 0) {
            clientUseCase.error(new SessionEndedError(durationMillis));
        }
    }

    @Override
    public void onLanguage(@Nullable String[] languages, @Nullable String language, boolean byUser) {
        // A null or empty language leaves the localization as it was.
        if (!TextUtils.isEmpty(language)) {
            localizationUseCase.setLanguage(language);
            // Both the string lookup and the resources context follow the new language.
            localizationUseCase.updateResourcesContext(Languages.updateContext(this, language));
        }
    }

    @Override
    public void onBillingPurchase(@NonNull Purchase[] purchases) {
        // An empty purchase list is not sent to the user service.
        if (purchases.length > 0) {
            userUseCase.purchases(purchases);
        }
    }

    @Override
    public void onBillingSupported(boolean supported) {
    }

    @Override
    public void onActiveViewRouter(@Nullable ViewRouter viewRouter) {
        // Null when no screen is active; onShowView then cannot start a purchase.
        activeViewRouter = viewRouter;
    }

    @Override
    public void onAppLaunched() {
        // Marks the launch in LaunchUseCase.
        Provider.get(LaunchUseCase.class).setLaunch(true);
    }

    @Override
    public void onBoot() {
        // Connects only when connect-on-boot is enabled.
        if (connectOnBootUseCase.isConnectOnBoot()) {
            clientUseCase.connect(false);
        }
    }

    @Override
    public void onReferrer(@NonNull String referrer) {
        // The event and the raw referrer are sent first; the decrypted id follows only when
        // decryption yields a non-empty value.
        eventUseCase.event(Event.INSTALLED_FROM_REFERRER);
        userUseCase.installReferrer(referrer);
        final String referrerId = ReferrerUtils.decryptReferrer(crypt, referrer);
        if (!TextUtils.isEmpty(referrerId)) {
            userUseCase.referrer(referrerId);
        }
    }

    /**
     * Shows the configured notification when the alert is on, the VPN is off and both intervals
     * have passed: since the last alert and since the app was last seen.
     */
    @Override
    public void onWifiConnected() {
        // Both intervals are compared in seconds; with an interval of 3600 and a last alert 1000
        // seconds ago, the alert is skipped.
        final WifiAlertConfig config = configUseCase.getConfig().getWifiAlertConfig();
        final long nowSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

        if (!wifiAlertUseCase.isWifiAlert() || VpnState.isConnected(clientUseCase.getState())
                || VpnState.isConnecting(clientUseCase.getState())
                || nowSeconds - applicationUseCase.getWifiAlertLastShowSeconds() < config.getIntervalSeconds()
                || nowSeconds - applicationUseCase.getApplicationLastShowSeconds() < config.getUnusedIntervalSeconds()) {
            return;
        }
        // Stored before showing, so another Wi-Fi connection within the interval shows nothing.
        applicationUseCase.setWifiAlertLastShowSeconds(nowSeconds);

        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        final Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created on each alert; creating an existing channel again is allowed
            // on Android.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_WIFI_ALERT, getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_WIFI_ALERT);
        } else {
            builder = new Notification.Builder(this);
        }
        // NEW_TASK is required to start an activity from the application context; CLEAR_TOP reuses
        // an open main activity.
        final Intent intent = new Intent(this, getMainActivity())
                .setAction(Intent.ACTION_MAIN)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Title and message come from the config as they are.
        builder.setSmallIcon(getVpnStatusIcon())
                .setContentTitle(config.getTitle())
                .setContentText(config.getMessage())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, ID_WIFI_ALERT, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // The same id replaces any earlier alert still shown.
        manager.notify(ID_WIFI_ALERT, builder.build());
        eventUseCase.event(Event.wifi_alert_show);
    }

    /**
     * Answers the views that no screen shows: what-is-my-IP and the billing flows. A purchase that
     * cannot start for want of billing reports it, which reopens the remove-timer flow.
     */
    @Override
    public boolean onShowView(@NonNull Class<?> view, Object... args) {
        // The URL's "{loc_data}" placeholder gets the URL-encoded location code, or an empty value
        // without a location; "{app}" gets the encoded app name.
        if (WhatIsMyIpView.class == view) {
            final Location location = locationUseCase.getLocation();
            return NavigationUtils.openBrowser(this, configUseCase.getConfig().getWhatIsMyIpUrl()
                    .replace("{loc_data}", encode(null != location ? location.getCode() : ""))
                    .replace("{app}", encode(getAppName())));
        } else if (SubscriptionView.class == view || RemoveTimerPremiumView.class == view || RemoveTimerPurchaseView.class == view) {
            // A purchase starts only with an Activity router and a String first argument; the last
            // purchase argument is false only for RemoveTimerPurchaseView.
            final boolean started = activeViewRouter instanceof Activity && args.length > 0 && args[0] instanceof String
                    && billingUseCase.purchase((Activity) activeViewRouter, (String) args[0], RemoveTimerPurchaseView.class != view);
            // The event is sent only for the two remove-timer views, and only when billing is
            // unsupported.
            if (!started && SubscriptionView.class != view && !billingUseCase.isSupported()) {
                eventUseCase.event(Event.remove_timer_billing_not_supported);
            }
            return started;
        }
        // Any other view is not handled here, so false is returned.
        return false;
    }

    @NonNull
    private static String encode(@Nullable String value) {
        // A null value encodes as an empty string; any encoding failure also gives an empty
        // string, so the URL never contains the word null.
        try {
            return URLEncoder.encode(null != value ? value : "", "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
