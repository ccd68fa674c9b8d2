package com.selrorex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrorex.ApplicationDelegate;

/**
 * Declared in the manifest for BOOT_COMPLETED; forwards the boot to the application, which decides
 * whether to connect.
 */
public final class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, or any other application class, is ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && context.getApplicationContext() instanceof ApplicationDelegate) {
            ((ApplicationDelegate) context.getApplicationContext()).onBoot();
        }
    }

}
