/*
 * Extends MainTypeView with showing an optional banner ad view and toggling the remove-timer
 * display.
 */
package com.selrorex.view;

import android.support.annotation.Nullable;

import com.selrorex.model.ads.IBannerAdView;

public interface MainFreeView extends MainTypeView {

    void showBanner(@Nullable IBannerAdView bannerAdView);

    void showRemoveTimer(final boolean show);
}
