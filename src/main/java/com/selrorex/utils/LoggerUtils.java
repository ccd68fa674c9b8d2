/*
 * Writes to the Android log under a tag set by init. Until init receives a non-null tag, or after
 * init(null), debug and error do nothing.
 */
package com.selrorex.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

public final class LoggerUtils {

    public static void init(@Nullable String value) {
        tag = value;
    }

    public static void debug(@NonNull String message) {
        if (tag != null) {
            Log.d(tag, message);
        }
    }

    public static void error(@NonNull String message, @Nullable Throwable e) {
        if (tag != null) {
            // The throwable is passed to the log only when one is given.
            if (e == null) {
                Log.e(tag, message);
            } else {
                Log.e(tag, message, e);
            }
        }
    }

    @Nullable
    private static String tag;

    private LoggerUtils() {
    }

}
