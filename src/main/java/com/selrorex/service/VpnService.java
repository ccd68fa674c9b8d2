package com.selrorex.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.receiver.WifiReceiver;

/**
 * The Wi-Fi check before Lollipop, where VpnJobService cannot be used: while started, it keeps a
 * WifiReceiver registered for connectivity changes. Not the platform's android.net.VpnService.
 */
public final class VpnService extends Service {

    public static void start(@NonNull Context context) {
        context.startService(new Intent(context, VpnService.class));
    }

    public static void stop(@NonNull Context context) {
        context.stopService(new Intent(context, VpnService.class));
    }

    private BroadcastReceiver wifiReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered once per service instance; further start calls reach onStartCommand only.
        wifiReceiver = new WifiReceiver();
        registerReceiver(wifiReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky, so the system restarts the check if it kills the process; only stop ends it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wifiReceiver != null) {
            try {
                // Unregistering can throw if the receiver is no longer registered; the field is
                // cleared either way.
                unregisterReceiver(wifiReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            wifiReceiver = null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

}
