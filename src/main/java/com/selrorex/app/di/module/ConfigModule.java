/*
 * Dagger module that builds the configuration stack. A local repository stores encrypted config in
 * private SharedPreferences, and a remote repository is given the ICrypt and five identifying
 * strings. A use case combines the constructor's Config with both repositories. Each provider is
 * @PerApp, so one instance of each is shared in that scope, and the use case receives those same
 * repository instances.
 */
package com.selrorex.app.di.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selrorex.app.di.PerApp;
import com.selrorex.crypt.ICrypt;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.ConfigLocalRepository;
import com.selrorex.model.config.ConfigRemoteRepository;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigLocalRepository;
import com.selrorex.model.config.IConfigRemoteRepository;
import com.selrorex.model.config.IConfigUseCase;

import dagger.Provides;

@dagger.Module
public final class ConfigModule {
    private final Config config;
    private final String applicationName;
    private final String deviceId;
    private final String os;
    private final String device;
    private final String version;

    public ConfigModule(@NonNull Config config, @NonNull String applicationName, @NonNull String deviceId, @NonNull String os, @NonNull String device, @NonNull String version) {
        this.config = config;
        this.applicationName = applicationName;
        this.deviceId = deviceId;
        this.os = os;
        this.device = device;
        this.version = version;
    }

    @Provides
    @PerApp
    IConfigLocalRepository<Config> provideLocalConfigRepository(ICrypt crypt, Context context) {
        // The preferences file name is the package name plus "_config", so for a package
        // "com.example.app" the file is "com.example.app_config". MODE_PRIVATE keeps it to this
        // app's user id.
        return new ConfigLocalRepository<>(crypt, context.getSharedPreferences(context.getPackageName() + "_config", Context.MODE_PRIVATE));
    }

    @Provides
    @PerApp
    IConfigRemoteRepository<Config> provideConfigRemoteRepository(ICrypt crypt) {
        // The remote repository receives every identifying string except the Config itself, in the
        // order application name, device id, os, device and version.
        return new ConfigRemoteRepository<>(crypt, applicationName, deviceId, os, device, version);
    }

    @Provides
    @PerApp
    IConfigUseCase<IConfig> provideConfigUseCase(IConfigLocalRepository<Config> repository, IConfigRemoteRepository<Config> remoteRepository) {
        // Both repositories are typed on Config, while the use case is exposed as IConfigUseCase
        // of IConfig; the Config passed to the constructor goes in first.
        return new ConfigUseCase<>(config, repository, remoteRepository);
    }
}
