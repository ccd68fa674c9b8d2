/*
 * Converts density-independent pixels to whole screen pixels using the display metrics.
 */
package com.selrorex.utils;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.util.TypedValue;

public final class ResourceUtils {

    public static int convertDpToPx(@NonNull Resources resources, int dp) {
        // The result is rounded to the nearest pixel; for example, 10 dp at density 1.5 gives 15
        // px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    private ResourceUtils() {
    }

}
