/*
 * Extends MainTypeView with one call that shows an optional banner ad view.
 */
package com.selrorex.view;

import android.support.annotation.Nullable;

import com.selrorex.model.ads.IBannerAdView;

public interface MainTrialView extends MainTypeView {

    void showBanner(@Nullable IBannerAdView bannerAdView);

}
