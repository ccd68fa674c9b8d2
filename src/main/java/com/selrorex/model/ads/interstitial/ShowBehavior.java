/*
 * Display modes that can be passed with an interstitial show request.
 */
package com.selrorex.model.ads.interstitial;

public enum ShowBehavior {

    NONE,
    FOREGROUND,
    POPUP,
    CLEAR_TOP

}
