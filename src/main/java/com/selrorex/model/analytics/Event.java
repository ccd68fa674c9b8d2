/*
 * Names the analytics categories and actions and builds concrete action strings from format
 * templates. Category only wraps a name, and its private constructor limits instances to the
 * constants declared here. One format overload fills an ad template with the lower-cased network
 * type and ad type taken from an IAdInfo. The other fills a single-slot template with an
 * underscore-prefixed suffix, or with nothing when no suffix is given.
 */
package com.selrorex.model.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selrorex.model.ads.IAdInfo;

import java.util.Locale;

public final class Event {

    /**
     * Only Event can call the private constructor, so the CATEGORY_ constants are the only
     * Category instances.
     */
    public static final class Category {
        private final String name;

        private Category(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static final Category CATEGORY_REMOVE_TIMER = new Category("remove_timer");
    public static final String ACTION_REMOVE_TIMER_REFERRER_SHOW = "remove_timer_referrer_show";
    public static final String ACTION_REMOVE_TIMER_REFERRER_SHARE = "remove_timer_referrer_share";
    public static final String ACTION_REMOVE_TIMER_REFERRER_TIMER_REMOVED = "remove_timer_referrer_timer_removed";

    /**
     * Each single %s takes the suffix slot filled by format(String, String).
     */
    public static final String FORMAT_ACTION_REMOVE_TIMER_CLICK = "remove_timer%s_click"; // suffix
    public static final String FORMAT_ACTION_REMOVE_TIMER_PREMIUM_SHOW = "remove_timer_premium%s_show"; // suffix
    public static final String FORMAT_ACTION_REMOVE_TIMER_PREMIUM_PURCHASED = "remove_timer_premium%s_purchased"; // suffix
    public static final String FORMAT_ACTION_REMOVE_TIMER_PREMIUM_CANCELED = "remove_timer_premium%s_canceled"; // suffix
    public static final String FORMAT_ACTION_REMOVE_TIMER_PURCHASE_SHOW = "remove_timer_purchase%s_show"; // suffix
    public static final String FORMAT_ACTION_REMOVE_TIMER_PURCHASE_PURCHASED = "remove_timer_purchase%s_purchased"; // suffix
    public static final String FORMAT_ACTION_REMOVE_TIMER_PURCHASE_CANCELED = "remove_timer_purchase%s_canceled"; // suffix

    public static final Category CATEGORY_PREMIUM = new Category("premium");
    /**
     * Same suffix slot as the remove-timer formats; "premium%s_click" becomes "premium_click" when
     * there is no suffix.
     */
    public static final String FORMAT_ACTION_PREMIUM_CLICK = "premium%s_click";
    public static final String FORMAT_ACTION_PREMIUM_SHOW = "premium%s_show";
    public static final String FORMAT_ACTION_PREMIUM_PURCHASED = "premium%s_purchased";
    public static final String FORMAT_ACTION_PREMIUM_CANCELED = "premium%s_canceled";

    // %1$s: network type, %2$s: ad type
    public static final String FORMAT_ACTION_AD_CLICKED = "%s_%s_clicked";
    public static final String FORMAT_ACTION_AD_OPENED = "%s_%s_opened";
    public static final String FORMAT_ACTION_AD_REWARDED = "%s_%s_rewarded";

    /**
     * Both enum names are lower-cased with Locale.ENGLISH so the result does not change with the
     * device language, for example the Turkish dotless i.
     */
    public static String format(@NonNull String action, @NonNull IAdInfo adInfo) {
        return String.format(Locale.ENGLISH, action, adInfo.getNetworkType().name().toLowerCase(Locale.ENGLISH), adInfo.getType().name().toLowerCase(Locale.ENGLISH));
    }

    /**
     * An empty or null suffix leaves the slot empty: ("premium%s_show", "menu") gives
     * "premium_menu_show", and ("premium%s_show", null) gives "premium_show".
     */
    public static String format(@NonNull String action, @Nullable String suffix) {
        return String.format(Locale.ENGLISH, action, TextUtils.isEmpty(suffix) ? "" : "_" + suffix);
    }
}
