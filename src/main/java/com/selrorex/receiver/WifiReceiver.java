package com.selrorex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selrorex.ApplicationDelegate;

/**
 * Registered at run time (by VpnJobService or VpnService) for connectivity changes; tells the
 * application when the active network is a connected Wi-Fi network.
 */
public final class WifiReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        // As in InstallReferrerReceiver, any other application class drops the broadcast silently.
        if (!(context.getApplicationContext() instanceof ApplicationDelegate)) {
            return;
        }
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = manager != null ? manager.getActiveNetworkInfo() : null;
        // Only the active network counts: a Wi-Fi network that is up but not used does not report.
        if (networkInfo != null
                && ConnectivityManager.TYPE_WIFI == networkInfo.getType()
                && networkInfo.isConnected()) {
            ((ApplicationDelegate) context.getApplicationContext()).onWifiConnected();
        }
    }

}
