/*
 * Groups user preference flags with three nested config objects and language settings. The
 * no-argument constructor delegates to the five-argument one with one-click connect off, connect
 * on boot on and freshly built nested configs. Those three getters therefore return non-null
 * values on a default instance unless a setter later stores null. No constructor sets languages or
 * language, so both start null.
 */
package com.selrorex.model.config;

public final class PreferencesConfig {
    private boolean oneClickConnect;
    private boolean connectOnBoot;
    private VibrationConfig vibrationConfig;
    private DisconnectAlertConfig disconnectAlertConfig;
    private LocationsConfig locationsConfig;
    private String[] languages;
    private String language;

    /**
     * Defaults are oneClickConnect false and connectOnBoot true, and each nested config is newly
     * built so no two instances share one.
     */
    public PreferencesConfig() {
        this(false, true, new VibrationConfig(), new DisconnectAlertConfig(), new LocationsConfig());
    }

    /**
     * Stores the given references as is without null checks; languages and language stay null.
     */
    public PreferencesConfig(boolean oneClickConnect, boolean connectOnBoot, VibrationConfig vibrationConfig,
                             DisconnectAlertConfig disconnectAlertConfig, LocationsConfig locationsConfig) {
        this.oneClickConnect = oneClickConnect;
        this.connectOnBoot = connectOnBoot;
        this.vibrationConfig = vibrationConfig;
        this.disconnectAlertConfig = disconnectAlertConfig;
        this.locationsConfig = locationsConfig;
    }

    public DisconnectAlertConfig getDisconnectAlertConfig() {
        return disconnectAlertConfig;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show up in this object.
     */
    public String[] getLanguages() {
        return languages;
    }

    public LocationsConfig getLocationsConfig() {
        return locationsConfig;
    }

    public VibrationConfig getVibrationConfig() {
        return vibrationConfig;
    }

    public boolean isConnectOnBoot() {
        return connectOnBoot;
    }

    public boolean isOneClickConnect() {
        return oneClickConnect;
    }

    public void setConnectOnBoot(boolean connectOnBoot) {
        this.connectOnBoot = connectOnBoot;
    }

    public void setDisconnectAlertConfig(DisconnectAlertConfig disconnectAlertConfig) {
        this.disconnectAlertConfig = disconnectAlertConfig;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Keeps the caller's array reference, not a copy.
     */
    public void setLanguages(String[] languages) {
        this.languages = languages;
    }

    public void setLocationsConfig(LocationsConfig locationsConfig) {
        this.locationsConfig = locationsConfig;
    }

    public void setOneClickConnect(boolean oneClickConnect) {
        this.oneClickConnect = oneClickConnect;
    }

    public void setVibrationConfig(VibrationConfig vibrationConfig) {
        this.vibrationConfig = vibrationConfig;
    }

}
