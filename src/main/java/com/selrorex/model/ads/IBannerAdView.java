/*
 * Narrows the ad view to a banner that exposes its Android View and accepts a nullable listener.
 */
package com.selrorex.model.ads;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public interface IBannerAdView extends IAdView {

    @NonNull View banner();

    void setListener(@Nullable Listener listener);

    interface Listener extends IAdView.Listener<IBannerAdView> {

    }

}
