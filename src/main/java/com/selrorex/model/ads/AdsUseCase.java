/*
 * Keeps two banner slots, one for the main screen and one for the disconnect dialog, each holding
 * at most one view. setAdsConfig rebuilds both: the old view is destroyed, a provider is picked by
 * weight from the config's banner, the factory builds the matching kind of view, and that view
 * starts loading. The getters return whatever view the last config left, or null.
 */
package com.selrorex.model.ads;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Builds the banner views from the ads config through the factory and keeps them until the next
 * config.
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

    private final class Slot {
        private final boolean disconnect;

        private IBannerAdView view;

        private Slot(boolean disconnect) {
            this.disconnect = disconnect;
        }

        private void update(@Nullable BannerAd ad) {
            // The previous view is destroyed and cleared before a new one is built, so a config
            // with no usable provider leaves the slot empty instead of keeping the old banner.
            if (view != null) {
                view.destroy();
                view = null;
            }

            AdProvider provider = AdProvider.chooseAdProvider(ad != null ? ad.getProviders() : null);
            if (provider != null) {
                // disconnect selects the factory method. A null from the factory leaves the slot
                // empty, and load is called only on a view that was built.
                view = disconnect ? factory.createDisconnectBanner(provider) : factory.createBanner(provider);
                if (view != null) {
                    view.load();
                }
            }
        }
    }
}
