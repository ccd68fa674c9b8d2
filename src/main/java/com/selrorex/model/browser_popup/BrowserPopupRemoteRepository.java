package com.selrorex.model.browser_popup;

import android.support.annotation.NonNull;

import com.selrorex.crypt.ICrypt;

/**
 * Remote source of the browser popup pages. Nothing in the app calls it: it keeps what a request
 * would send (the crypt for the body, the application name and the device id) and makes no
 * request.
 */
public final class BrowserPopupRemoteRepository {

    private final ICrypt crypt;

    private final String applicationName;

    private final String deviceId;

    public BrowserPopupRemoteRepository(@NonNull ICrypt crypt,
                                        @NonNull String applicationName,
                                        @NonNull String deviceId) {
        this.crypt = crypt;
        this.applicationName = applicationName;
        this.deviceId = deviceId;
    }
}
