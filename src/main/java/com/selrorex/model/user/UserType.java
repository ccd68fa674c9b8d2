package com.selrorex.model.user;

import android.support.annotation.Nullable;

/**
 * The account tier. Stored by name(), so renaming a constant drops a stored user. The checks
 * accept null and answer false for it.
 */
public enum UserType {

    /**
     * Timer and ads; the free locations until the full list is unlocked.
     */
    FREE,
    /**
     * Timer and banner, with the premium trial offered.
     */
    TRIAL,
    /**
     * No timer and no ads.
     */
    PREMIUM;

    public static boolean isFree(@Nullable UserType type) {
        return FREE == type;
    }

    public static boolean isTrial(@Nullable UserType type) {
        return TRIAL == type;
    }

    public static boolean isPremium(@Nullable UserType type) {
        return PREMIUM == type;
    }
}
