/*
 * Persists the config as encrypted JSON in SharedPreferences, alongside the last remote load time
 * and the config schema version. Writing goes from Config to JSON through the shared GSON, then
 * through crypt.encrypt; reading reverses those steps.
 */
package com.selrorex.model.config;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.selrorex.crypt.ICrypt;

public final class ConfigLocalRepository implements IConfigLocalRepository {

    private static final String KEY_CONFIG = "config";

    private static final String KEY_LAST_LOAD_TIME = "lastLoadTime";

    private static final String KEY_VERSION = "version";

    private final ICrypt crypt;

    private final SharedPreferences storage;

    public ConfigLocalRepository(@NonNull ICrypt crypt,
                                 @NonNull SharedPreferences storage) {
        this.crypt = crypt;
        this.storage = storage;

        // a stored config of another version is reloaded by resetting the last load time
        if (storage.contains(KEY_VERSION)) {
            // On a mismatch the stored version is updated and the last load time zeroed, so the
            // next elapsed-time check in ConfigUseCase.loadConfig passes; the stored config itself
            // is kept.
            if (storage.getInt(KEY_VERSION, Config.VERSION) != Config.VERSION) {
                storage.edit()
                        .putInt(KEY_VERSION, Config.VERSION)
                        .putLong(KEY_LAST_LOAD_TIME, 0L)
                        .apply();
            }
        } else {
            // A first run only records the version; the last load time already reads as 0 through
            // its default.
            storage.edit()
                    .putInt(KEY_VERSION, Config.VERSION)
                    .apply();
        }
    }

    @Override
    public final Config getConfig() {
        return ConfigRepository.GSON.fromJson(crypt.decrypt(storage.getString(KEY_CONFIG, null)), Config.class);
    }

    @Override
    public final long getLastLoadTimeMillis() {
        // Returns 0 when no load was ever recorded or after a version reset.
        return storage.getLong(KEY_LAST_LOAD_TIME, 0L);
    }

    @Override
    public final void setConfig(@NonNull Config config) {
        storage.edit()
                .putString(KEY_CONFIG, crypt.encrypt(ConfigRepository.GSON.toJson(config, Config.class)))
                .apply();
    }

    @Override
    public final void setLastLoadTimeMillis(long time) {
        storage.edit()
                .putLong(KEY_LAST_LOAD_TIME, time)
                .apply();
    }
}
