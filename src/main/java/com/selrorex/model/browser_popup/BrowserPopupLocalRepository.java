/*
 * Opens this app's private preferences file for the browser popup and keeps the handle. The file
 * is named from the package name plus "_browser_popup".
 */
package com.selrorex.model.browser_popup;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

/**
 * The browser popup's own preferences file, "<package>_browser_popup".
 */
public final class BrowserPopupLocalRepository {

    private final SharedPreferences preferences;

    public BrowserPopupLocalRepository(@NonNull Context context) {
        // A package named a.b gives the file a.b_browser_popup.
        this.preferences = context.getSharedPreferences(context.getPackageName() + "_browser_popup", Context.MODE_PRIVATE);
    }
}
