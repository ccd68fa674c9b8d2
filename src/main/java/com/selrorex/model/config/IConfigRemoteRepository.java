package com.selrorex.model.config;

import android.support.annotation.NonNull;

import com.selrorex.model.ResponseCallback;

/**
 * Loads the config from the server.
 */
public interface IConfigRemoteRepository {

    /**
     * @param domain base URL of the config server the request goes to
     */
    void getConfig(@NonNull String domain, @NonNull ResponseCallback<Config> callback);
}
