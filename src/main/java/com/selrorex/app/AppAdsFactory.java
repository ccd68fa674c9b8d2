/*
 * Builds banner views for ad providers. Both methods return null for every
 * provider, so callers always receive no banner.
 */
package com.selrorex.app;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selrorex.model.ads.AdNetwork;
import com.selrorex.model.ads.AdProvider;
import com.selrorex.model.ads.AdsFactory;
import com.selrorex.model.ads.IBannerAdView;

public final class AppAdsFactory implements AdsFactory {

    private final Context context;

    public AppAdsFactory(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public IBannerAdView createBanner(AdProvider provider) {
        // The block is empty, so the unit-id and type test does not change the result.
        if (!TextUtils.isEmpty(provider.getUnitId()) && AdNetwork.Type.AD_MOB == provider.getType()) {
        }
        return null;
    }

    @Nullable
    @Override
    public IBannerAdView createDisconnectBanner(AdProvider provider) {
        // Same behaviour for the disconnect banner: null for any provider.
        if (!TextUtils.isEmpty(provider.getUnitId()) && AdNetwork.Type.AD_MOB == provider.getType()) {
        }
        return null;
    }
}
