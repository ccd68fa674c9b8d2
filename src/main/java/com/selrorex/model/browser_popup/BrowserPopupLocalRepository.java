package com.selrorex.model.browser_popup;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

/**
 * Keeps the time of the last browser popup in its own preferences file, "<package>_browser_popup".
 */
public final class BrowserPopupLocalRepository {

    private static final String KEY_LAST_SHOW_TIME = "lastShowTime";

    private final SharedPreferences preferences;

    public BrowserPopupLocalRepository(@NonNull Context context) {
        this.preferences = context.getSharedPreferences(context.getPackageName() + "_browser_popup", Context.MODE_PRIVATE);
    }

    /**
     * @return the wall-clock time of the last popup, 0 when there was none
     */
    public long getLastShowTimeMillis() {
        return preferences.getLong(KEY_LAST_SHOW_TIME, 0L);
    }

    public void setLastShowTimeMillis(long time) {
        preferences.edit()
                .putLong(KEY_LAST_SHOW_TIME, time)
                .apply();
    }
}
