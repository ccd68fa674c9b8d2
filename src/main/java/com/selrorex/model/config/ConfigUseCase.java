/*
 * Owns the current config and keeps it filled in and up to date. At construction it takes the
 * stored config and patches its gaps from the default, or uses the default outright when nothing
 * is stored. loadConfig fetches from a random domain at most once per load interval unless forced;
 * a successful fetch records the load time and is merged with the default, stored and pushed to
 * subscribers through setConfig.
 */
package com.selrorex.model.config;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selrorex.model.ResponseCallback;
import com.selrorex.model.SubscribableUseCase;

import java.util.Random;

public final class ConfigUseCase extends SubscribableUseCase<ConfigUseCase.Subscriber> {

    private final Config defaultConfig;

    private final IConfigLocalRepository localRepository;

    private final IConfigRemoteRepository remoteRepository;

    private Config config;

    public ConfigUseCase(@NonNull Config defaultConfig,
                         @NonNull IConfigLocalRepository localRepository,
                         @NonNull IConfigRemoteRepository remoteRepository) {
        this.defaultConfig = defaultConfig;
        this.localRepository = localRepository;
        this.remoteRepository = remoteRepository;

        Config config = localRepository.getConfig();
        // merge changes the loaded object in place and puts the default's sub-config objects into
        // it, so both configs then share those objects.
        this.config = (config != null) ? merge(config, defaultConfig) : defaultConfig;
    }

    @NonNull
    private Config merge(@NonNull Config config, @NonNull Config defaultConfig) {
        if (config.getDomains() == null || config.getDomains().length == 0) {
            config.setDomains(defaultConfig.getDomains());
        }
        if (TextUtils.isEmpty(config.getUserServiceDomain())) {
            config.setUserServiceDomain(defaultConfig.getUserServiceDomain());
        }
        if (TextUtils.isEmpty(config.getWhatIsMyIpUrl())) {
            config.setWhatIsMyIpUrl(defaultConfig.getWhatIsMyIpUrl());
        }
        if (config.getLaunchConfig() == null) {
            config.setLaunchConfig(defaultConfig.getLaunchConfig());
        }
        if (config.getTrackingConfig() == null) {
            config.setTrackingConfig(defaultConfig.getTrackingConfig());
        }
        if (config.getAdsConfig() == null) {
            config.setAdsConfig(defaultConfig.getAdsConfig());
        }
        if (config.getSessionTimerConfig() == null) {
            config.setSessionTimerConfig(defaultConfig.getSessionTimerConfig());
        }
        if (config.getPreferencesConfig() == null) {
            config.setPreferencesConfig(defaultConfig.getPreferencesConfig());
        } else if (config.getPreferencesConfig().getLocationsConfig() == null) {
            config.getPreferencesConfig().setLocationsConfig(defaultConfig.getPreferencesConfig().getLocationsConfig());
        }
        if (config.getWifiAlertConfig() == null) {
            config.setWifiAlertConfig(defaultConfig.getWifiAlertConfig());
        }

        return config;
    }

    @Override
    public void accept(Subscriber subscriber) {
        subscriber.onConfig(config);
    }

    @NonNull
    public Config getConfig() {
        return (config != null) ? config : defaultConfig;
    }

    public boolean loadConfig(boolean force) {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: with an interval of 3,600,000, a last load at 1,000,000 and now at 4,000,000,
        // the elapsed time is 3,000,000, so an unforced call returns false.
        if (!(force || (currentTimeMillis - localRepository.getLastLoadTimeMillis()) >= config.getLoadIntervalMillis())) {
            return false;
        }
        String[] domains = config.getDomains();
        if (domains == null || domains.length == 0) {
            return false;
        }
        // Each call picks any domain with equal chance, independent of earlier picks.
        String domain = domains[new Random().nextInt(domains.length)];
        remoteRepository.getConfig(domain, new ResponseCallback<Config>() {

            @Override
            public void onError(@NonNull Throwable error) {
                // Failures only print; the last load time stays unchanged, so the next loadConfig
                // call may retry right away.
                error.printStackTrace();
            }

            @Override
            public void onSuccess(@NonNull Config model) {
                // Stores the time taken when the request began, not when it finished.
                localRepository.setLastLoadTimeMillis(currentTimeMillis);
                ConfigUseCase.this.setConfig(merge(model, defaultConfig));
            }
        });
        // true means a request was sent, not that it succeeded.
        return true;
    }

    public void setConfig(@NonNull Config config) {
        this.config = config;
        localRepository.setConfig(config);
        notify(this);
    }

    public interface Subscriber {

        void onConfig(@NonNull Config config);
    }
}
