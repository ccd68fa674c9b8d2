package com.selrorex.model.ads;

import android.support.annotation.Nullable;

/**
 * Gives out the banner views built from the current ads config. The same view is returned until
 * the config changes, so callers must detach it before attaching it elsewhere.
 */
public interface IAdsUseCase {

    /**
     * @return the main screen banner, or null when there is none
     */
    @Nullable
    IBannerAdView getBannerAdView();

    /**
     * @return the banner of the disconnect dialog, or null when there is none
     */
    @Nullable
    IBannerAdView getDisconnectBannerAdView();

}
