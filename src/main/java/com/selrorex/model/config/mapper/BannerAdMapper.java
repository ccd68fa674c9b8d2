package com.selrorex.model.config.mapper;

import com.selrorex.model.ads.BannerAd;

/**
 * Maps a banner slot; AdMapper builds the BannerAd from the registered class.
 */
public final class BannerAdMapper extends AdMapper<BannerAd> {
}
