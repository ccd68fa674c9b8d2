package com.selrorex.model.browser_popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Holds the browser popup settings given by the application with each config. Nothing opens
 * popups yet: the remote source of the pages is unknown (see BrowserPopupRemoteRepository).
 */
public final class BrowserPopupUseCase {

    private final Context context;

    private final BrowserPopupLocalRepository localRepository;

    private final BrowserPopupRemoteRepository remoteRepository;

    @Nullable
    private volatile IBrowserPopupConfig config;

    public BrowserPopupUseCase(@NonNull Context context,
                               @NonNull BrowserPopupLocalRepository localRepository,
                               @NonNull BrowserPopupRemoteRepository remoteRepository) {
        this.context = context;
        this.localRepository = localRepository;
        this.remoteRepository = remoteRepository;
    }

    @Nullable
    public IBrowserPopupConfig getConfig() {
        return config;
    }

    /**
     * Null (no config, or no popups for this user) counts as disabled.
     */
    public void setConfig(@Nullable IBrowserPopupConfig config) {
        this.config = config;
    }
}
