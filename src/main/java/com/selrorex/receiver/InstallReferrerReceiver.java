/*
 * Forwards a non-empty "referrer" string extra from an incoming broadcast to the application
 * object. It does so only when that application is an ApplicationDelegate; otherwise the broadcast
 * is ignored.
 */
package com.selrorex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selrorex.ApplicationDelegate;

public final class InstallReferrerReceiver extends BroadcastReceiver {

    private static final String EXTRA_REFERRER = "referrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context.getApplicationContext() instanceof ApplicationDelegate) {
            String referrer = intent.getStringExtra(EXTRA_REFERRER);
            // A missing or empty extra is dropped, so onReferrer never receives null or "".
            if (!TextUtils.isEmpty(referrer)) {
                ((ApplicationDelegate)context.getApplicationContext()).onReferrer(referrer);
            }
        }
    }

}
