/*
 * Lifecycle states a RewardedVideoView passes through, from idle to showing.
 */
package com.selrorex.model.ads.rewarded_video;

public enum RewardedVideoState {

    NONE,
    ERROR,
    LOADING,
    LOADED,
    SHOW

}
