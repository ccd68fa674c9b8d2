package com.selrorex.model.ads;

/**
 * Banner slot; the public no-arg constructor is needed by AdMapper, which builds it reflectively.
 */
public class BannerAd extends Ad {

    public BannerAd() {
    }
}
