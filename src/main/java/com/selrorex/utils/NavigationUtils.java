/*
 * Opens outside screens through implicit intents: a browser view of a link, a share chooser for
 * plain text, and the Play Store details page for this package, which goes through openBrowser.
 * Each intent carries FLAG_ACTIVITY_NEW_TASK so that a non-activity context can start it.
 */
package com.selrorex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Locale;

public final class NavigationUtils {

    private static final String FORMAT_GOOGLE_PLAY_APP_DETAILS_URL = "https://play.google.com/store/apps/details?id=%s";

    /**
     * Show browser with link
     *
     * @return True if browser success open
     */
    public static boolean openBrowser(@NonNull Context context, String link) {
        boolean opened = false;
        if (!TextUtils.isEmpty(link)) {
            if (!link.startsWith("http")) {
                link = "http://" + link;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A failure such as no app handling the view is caught and reported by returning
            // false.
            try {
                context.startActivity(intent);
                opened = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return opened;
    }

    public static void share(@NonNull Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // FLAG_ACTIVITY_NEW_DOCUMENT exists from Lollipop on; earlier versions use
            // CLEAR_WHEN_TASK_RESET instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            }
            intent.putExtra(Intent.EXTRA_TEXT, text);

            // The chooser's title is this app's label.
            Intent createdIntent = Intent.createChooser(intent, context.getApplicationInfo().loadLabel(context.getPackageManager()));
            createdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Exceptions thrown by startActivity here propagate to the caller.
            context.startActivity(createdIntent);
        }
    }

    public static void showGooglePlayRateView(@NonNull Context context) {
        // The result of openBrowser is ignored, so a failure to open gives no signal.
        openBrowser(context, String.format(Locale.ENGLISH, FORMAT_GOOGLE_PLAY_APP_DETAILS_URL, context.getPackageName()));
    }

    private NavigationUtils() {
    }

}
