/*
 * Root of the app's remote configuration: server domains, locations, injections and a sub-config
 * for each feature area. The constructor fills a default for every sub-config plus the load
 * interval and IP-check URL, leaving domains, the user service domain, the IP address check, both
 * location lists and injections null. ConfigUseCase merges a loaded config with such a default,
 * ConfigLocalRepository stores it as encrypted JSON, and the shared GSON in ConfigRepository maps
 * it through ConfigMapper.
 */
package com.selrorex.model.config;

import android.text.format.DateUtils;

import com.selrorex.model.ads.AdsConfig;
import com.selrorex.model.application.Location;
import com.selrorex.model.billing.BillingConfig;
import com.selrorex.model.browser_popup.BrowserPopupConfig;
import com.selrorex.model.browser_popup.IBrowserPopupConfig;
import com.selrorex.model.client.VpnClientsConfig;
import com.selrorex.model.config.injection.InjectionData;
import com.selrorex.model.timer.SessionTimerConfig;

public class Config {

    /**
     * Schema version of the stored config; ConfigLocalRepository compares the stored number with
     * it and, on a mismatch such as 5 against 6, zeroes the last load time so a fresh config is
     * fetched.
     */
    public static final int VERSION = 6;

    /**
     * Minimum gap between remote loads in milliseconds, checked by ConfigUseCase.loadConfig; the
     * default is one hour, 3,600,000.
     */
    private long loadIntervalMillis;

    /**
     * Base URLs for config requests; ConfigUseCase.loadConfig picks one at random each time and
     * skips loading when this is null or empty.
     */
    private String[] domains;

    /**
     * Refilled from the default by ConfigUseCase.merge when null or empty.
     */
    private String userServiceDomain;

    private IpAddressCheck ipAddressCheck;

    private String whatIsMyIpUrl;

    /**
     * Typed as the interface, so any IBrowserPopupConfig can be set; the constructor uses
     * BrowserPopupConfig.
     */
    private IBrowserPopupConfig browserPopupConfig;

    private Location[] fullLocations;

    private Location[] freeLocations;

    private LaunchConfig launchConfig;

    private TrackingConfig trackingConfig;

    private AdsConfig adsConfig;

    private SessionTimerConfig sessionTimerConfig;

    private VpnClientsConfig vpnClientsConfig;

    private BillingConfig billingConfig;

    private PreferencesConfig preferencesConfig;

    private WifiAlertConfig wifiAlertConfig;

    private InjectionData[] injections;

    public Config() {
        // The URL template carries brace placeholders, which are left unreplaced here.
        setWhatIsMyIpUrl("https://whatismyip.example?data={loc_data}&utm_source={app}");
        setLoadIntervalMillis(DateUtils.HOUR_IN_MILLIS);
        setLaunchConfig(new LaunchConfig());
        setTrackingConfig(new TrackingConfig());
        setAdsConfig(new AdsConfig());
        setBrowserPopupConfig(new BrowserPopupConfig());
        // VPN clients, billing and browser popup defaults are set here, but ConfigUseCase.merge
        // does not refill them, so a loaded config lacking them keeps null.
        setVpnClientsConfig(new VpnClientsConfig());
        setSessionTimerConfig(new SessionTimerConfig());
        setBillingConfig(new BillingConfig());
        setPreferencesConfig(new PreferencesConfig());
        setWifiAlertConfig(new WifiAlertConfig());
    }

    public AdsConfig getAdsConfig() {
        return adsConfig;
    }

    public BillingConfig getBillingConfig() {
        return billingConfig;
    }

    public IBrowserPopupConfig getBrowserPopupConfig() {
        return browserPopupConfig;
    }

    /**
     * Returns the stored array itself, so callers share it with this config.
     */
    public String[] getDomains() {
        return domains;
    }

    public Location[] getFreeLocations() {
        return freeLocations;
    }

    public Location[] getFullLocations() {
        return fullLocations;
    }

    public InjectionData[] getInjections() {
        return injections;
    }

    public IpAddressCheck getIpAddressCheck() {
        return ipAddressCheck;
    }

    public LaunchConfig getLaunchConfig() {
        return launchConfig;
    }

    public long getLoadIntervalMillis() {
        return loadIntervalMillis;
    }

    public PreferencesConfig getPreferencesConfig() {
        return preferencesConfig;
    }

    public SessionTimerConfig getSessionTimerConfig() {
        return sessionTimerConfig;
    }

    public TrackingConfig getTrackingConfig() {
        return trackingConfig;
    }

    public String getUserServiceDomain() {
        return userServiceDomain;
    }

    public VpnClientsConfig getVpnClientsConfig() {
        return vpnClientsConfig;
    }

    public String getWhatIsMyIpUrl() {
        return whatIsMyIpUrl;
    }

    public WifiAlertConfig getWifiAlertConfig() {
        return wifiAlertConfig;
    }

    public void setAdsConfig(AdsConfig adsConfig) {
        this.adsConfig = adsConfig;
    }

    public void setBillingConfig(BillingConfig billingConfig) {
        this.billingConfig = billingConfig;
    }

    public void setBrowserPopupConfig(IBrowserPopupConfig browserPopupConfig) {
        this.browserPopupConfig = browserPopupConfig;
    }

    public void setDomains(String[] domains) {
        this.domains = domains;
    }

    public void setFreeLocations(Location[] freeLocations) {
        this.freeLocations = freeLocations;
    }

    public void setFullLocations(Location[] fullLocations) {
        this.fullLocations = fullLocations;
    }

    public void setInjections(InjectionData[] injections) {
        this.injections = injections;
    }

    public void setIpAddressCheck(IpAddressCheck ipAddressCheck) {
        this.ipAddressCheck = ipAddressCheck;
    }

    public void setLaunchConfig(LaunchConfig launchConfig) {
        this.launchConfig = launchConfig;
    }

    /**
     * With zero, any unforced loadConfig call passes the interval check once the clock is at or
     * past the last load time.
     */
    public void setLoadIntervalMillis(long loadIntervalMillis) {
        this.loadIntervalMillis = loadIntervalMillis;
    }

    public void setPreferencesConfig(PreferencesConfig preferencesConfig) {
        this.preferencesConfig = preferencesConfig;
    }

    public void setSessionTimerConfig(SessionTimerConfig sessionTimerConfig) {
        this.sessionTimerConfig = sessionTimerConfig;
    }

    public void setTrackingConfig(TrackingConfig trackingConfig) {
        this.trackingConfig = trackingConfig;
    }

    public void setUserServiceDomain(String userServiceDomain) {
        this.userServiceDomain = userServiceDomain;
    }

    public void setVpnClientsConfig(VpnClientsConfig vpnClientsConfig) {
        this.vpnClientsConfig = vpnClientsConfig;
    }

    public void setWhatIsMyIpUrl(String whatIsMyIpUrl) {
        this.whatIsMyIpUrl = whatIsMyIpUrl;
    }

    public void setWifiAlertConfig(WifiAlertConfig wifiAlertConfig) {
        this.wifiAlertConfig = wifiAlertConfig;
    }
}
