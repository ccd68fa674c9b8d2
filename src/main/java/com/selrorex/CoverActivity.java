/*
 * Full-screen activity that blocks the back key and finishes itself after a delay passed in its
 * intent.
 */
package com.selrorex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Covers the screen for the given duration, then finishes itself.
 */
public final class CoverActivity extends Activity {

    private static final String EXTRA_COVER_DURATION_MILLIS = "com.selrorex.COVER_DURATION_MILLIS";

    public static void start(@NonNull Context context, long coverDurationMillis) {
        // A zero or negative duration starts nothing, so there is never a cover that closes
        // immediately.
        if (coverDurationMillis > 0) {
            Intent intent = new Intent(context, CoverActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra(EXTRA_COVER_DURATION_MILLIS, coverDurationMillis);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // The Handler is created on the main thread, so finish runs there after the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, intent.getLongExtra(EXTRA_COVER_DURATION_MILLIS, 0L));
        } else {
            finish();
        }
    }

    /**
     * The override is empty, so back presses are ignored and only the timer closes the cover.
     */
    @Override
    public void onBackPressed() {
        // disable back key
    }
}
