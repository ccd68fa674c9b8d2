/*
 * Builds interstitial ad views for providers; it returns null for every provider.
 */
package com.selrorex.app;

import android.app.Application;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selrorex.model.ads.AdNetwork;
import com.selrorex.model.ads.AdProvider;
import com.selrorex.model.ads.interstitial.InterstitialModel;
import com.selrorex.model.ads.interstitial.InterstitialView;

public final class InterstitialViewFactory implements InterstitialModel.Factory {

    private final Application application;

    public InterstitialViewFactory(Application application) {
        this.application = application;
    }

    @Nullable
    @Override
    public InterstitialView createInterstitialView(AdProvider type) {
        // The block is empty, so the test on unit id and type has no effect and null is returned.
        if (!TextUtils.isEmpty(type.getUnitId()) && AdNetwork.Type.AD_MOB == type.getType()) {
        }
        return null;
    }
}
