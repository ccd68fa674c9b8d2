/*
 * Builds rewarded-video views for ad providers; it returns null for every provider.
 */
package com.selrorex.app;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selrorex.model.ads.AdNetwork;
import com.selrorex.model.ads.AdProvider;
import com.selrorex.model.ads.rewarded_video.RewardedVideoModel;
import com.selrorex.model.ads.rewarded_video.RewardedVideoView;

public final class RewardedVideoFactory implements RewardedVideoModel.Factory {

    private final Context context;

    public RewardedVideoFactory(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public RewardedVideoView createRewardedVideoView(AdProvider provider) {
        // The block is empty, so the result is null whatever the provider's unit id or type.
        if (!TextUtils.isEmpty(provider.getUnitId()) && AdNetwork.Type.AD_MOB == provider.getType()) {
        }
        return null;
    }
}
