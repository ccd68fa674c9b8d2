package com.selrorex.model.ads;

import android.support.annotation.NonNull;

/**
 * What an ad view reports about itself, e.g. for analytics event names.
 */
public interface IAdInfo {

    @NonNull
    AdNetwork.Type getNetworkType();

    @NonNull
    Ad.Type getType();

}
