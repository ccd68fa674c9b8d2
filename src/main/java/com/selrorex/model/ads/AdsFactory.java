package com.selrorex.model.ads;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Builds banner views for providers; null means the provider is not supported.
 */
public interface AdsFactory {

    @Nullable
    IBannerAdView createBanner(@NonNull AdProvider provider);

    @Nullable
    IBannerAdView createDisconnectBanner(@NonNull AdProvider provider);

}
