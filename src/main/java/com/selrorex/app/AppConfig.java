/*
 * Built-in default configuration. It sets the config and user-service domains, turns on Firebase
 * and Google tracking, turns off Facebook tracking, and installs a session timer tied to the given
 * remove-timer flow.
 */
package com.selrorex.app;

import android.support.annotation.NonNull;

import com.selrorex.model.client.RemoveTimerFlow;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.FacebookConfig;
import com.selrorex.model.config.FirebaseConfig;
import com.selrorex.model.config.GoogleConfig;
import com.selrorex.model.timer.SessionTimerConfig;

public final class AppConfig extends Config {

    /**
     * Port numbers are kept as strings.
     */
    public static final String PORT_OPEN_VPN_UDP = "1195";
    public static final String PORT_OPEN_VPN_TCP = "591";

    public AppConfig(@NonNull RemoveTimerFlow removeTimerFlow) {
        String domain = "https://config.appvendor.example";
        String apiDomain = "https://us.appvendor.example";

        // A single-element array; the config accepts a list of domains.
        setDomains(new String[]{
                domain
        });
        setUserServiceDomain(apiDomain);

        getTrackingConfig().setFirebaseConfig(new FirebaseConfig());
        // Each tracking sub-config is created before its fields are set, so the getters that
        // follow never return a fresh default.
        getTrackingConfig().getFirebaseConfig().setEnabled(true);

        String googleAnalyticsId = "";

        getTrackingConfig().setGoogleConfig(new GoogleConfig());
        getTrackingConfig().getGoogleConfig().setEnabled(true);
        getTrackingConfig().getGoogleConfig().setAnalyticsId(googleAnalyticsId);

        getTrackingConfig().setFacebookConfig(new FacebookConfig());
        getTrackingConfig().getFacebookConfig().setEnabled(false);
        // Facebook tracking is off and has no application id.
        getTrackingConfig().getFacebookConfig().setApplicationId(null);

        SessionTimerConfig config =
                new SessionTimerConfig(true, removeTimerFlow);
        setSessionTimerConfig(config);
    }
}
