/*
 * Lifecycle states an InterstitialView passes through, from idle to showing.
 */
package com.selrorex.model.ads.interstitial;

public enum InterstitialState {

    NONE,
    ERROR,
    LOADING,
    LOADED,
    SHOW

}
