package com.selrorex.model.ads;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * Builds the banner views from the ads config through the factory and keeps them, so the same
 * view is given out until the config changes its providers.
 */
public final class AdsUseCase implements IAdsUseCase {

    private final AdsFactory factory;

    private final Slot banner = new Slot(false);

    private final Slot disconnectBanner = new Slot(true);

    public AdsUseCase(@NonNull AdsFactory factory) {
        this.factory = factory;
    }

    @Nullable
    @Override
    public IBannerAdView getBannerAdView() {
        return banner.view;
    }

    @Nullable
    @Override
    public IBannerAdView getDisconnectBannerAdView() {
        return disconnectBanner.view;
    }

    /**
     * Applies an ads config; null (no ads, e.g. for premium users) drops both banners.
     */
    public void setAdsConfig(@Nullable AdsConfig config) {
        banner.update(config != null ? config.getBannerAd() : null);
        disconnectBanner.update(config != null ? config.getDisconnectBannerAd() : null);
    }

    /**
     * Providers are compared by content because every config load builds new objects.
     */
    private static boolean sameProviders(@Nullable AdProvider[] a, @Nullable AdProvider[] b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            AdProvider p1 = a[i];
            AdProvider p2 = b[i];
            if (p1 == p2) {
                continue;
            }
            if (p1 == null || p2 == null
                    || p1.getType() != p2.getType()
                    || p1.getWeight() != p2.getWeight()
                    || !TextUtils.equals(p1.getUnitId(), p2.getUnitId())) {
                return false;
            }
        }
        return true;
    }

    private final class Slot {
        private final boolean disconnect;

        private AdProvider[] providers;

        private IBannerAdView view;

        private Slot(boolean disconnect) {
            this.disconnect = disconnect;
        }

        private void update(@Nullable BannerAd ad) {
            AdProvider[] nextProviders = ad != null ? ad.getProviders() : null;
            // The same providers keep the view that is already built (and maybe shown).
            if (view != null && sameProviders(providers, nextProviders)) {
                return;
            }
            if (view != null) {
                view.destroy();
                view = null;
            }
            providers = nextProviders;

            AdProvider provider = AdProvider.chooseAdProvider(nextProviders);
            if (provider != null) {
                view = disconnect ? factory.createDisconnectBanner(provider) : factory.createBanner(provider);
                if (view != null) {
                    view.load();
                }
            }
        }
    }
}
