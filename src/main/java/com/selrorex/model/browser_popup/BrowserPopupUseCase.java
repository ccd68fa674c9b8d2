/*
 * Bundles a context with the popup's local and remote repositories, which the caller builds and
 * passes in, so one object carries all three.
 */
package com.selrorex.model.browser_popup;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * The browser popup. Nothing opens popups yet (see BrowserPopupRemoteRepository).
 */
public final class BrowserPopupUseCase {

    private final Context context;

    private final BrowserPopupLocalRepository localRepository;

    private final BrowserPopupRemoteRepository remoteRepository;

    public BrowserPopupUseCase(@NonNull Context context,
                               @NonNull BrowserPopupLocalRepository localRepository,
                               @NonNull BrowserPopupRemoteRepository remoteRepository) {
        // Kept as given rather than swapped for the application context, so the caller decides
        // which context lives this long.
        this.context = context;
        this.localRepository = localRepository;
        this.remoteRepository = remoteRepository;
    }
}
