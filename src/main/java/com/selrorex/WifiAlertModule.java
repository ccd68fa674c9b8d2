/*
 * Keeps the Wi-Fi alert setting in line with remote config and starts or stops the background
 * Wi-Fi check to match it. Each new config feeds the setting, but only while the user has not
 * chosen a value. Every change to the setting, whether from config or from the user, then
 * schedules or cancels a job on Lollipop and later, or starts or stops a service on older
 * versions.
 */
package com.selrorex;

import android.app.Application;
import android.os.Build;
import android.support.annotation.NonNull;

import com.selrorex.model.config.Config;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.config.WifiAlertConfig;
import com.selrorex.model.settings.WifiAlertUseCase;
import com.selrorex.service.VpnJobService;
import com.selrorex.service.VpnService;

final class WifiAlertModule {

    private final Application application;

    private final WifiAlertUseCase wifiAlertUseCase;

    WifiAlertModule(Application application, ConfigUseCase configUseCase, WifiAlertUseCase wifiAlertUseCase) {
        this.application = application;
        this.wifiAlertUseCase = wifiAlertUseCase;
        // Both subscriptions are made in the constructor, so the module reacts only to events that
        // come after it is built.
        configUseCase.subscribe(new ConfigUseCase.Subscriber() {
            @Override
            public void onConfig(@NonNull Config config) {
                onUpdateWifiAlert(config.getWifiAlertConfig());
            }
        });
        wifiAlertUseCase.subscribe(new WifiAlertUseCase.Subscriber() {
            @Override
            public void onWifiAlert(boolean wifiAlert, boolean byUser) {
                setWifiAlert(wifiAlert);
            }
        });
    }

    private void onUpdateWifiAlert(@NonNull WifiAlertConfig config) {
        // Once the user has set the alert, config no longer overrides it.
        if (!wifiAlertUseCase.isByUser()) {
            if (wifiAlertUseCase.isWifiAlert() != config.isEnable()) {
                // Written with byUser=false, so a later config can still change it. The inequality
                // check skips the write, and the notification it would cause, when the value
                // already matches.
                wifiAlertUseCase.setWifiAlert(config.isEnable(), false);
            }
        }
    }

    private void setWifiAlert(boolean wifiAlert) {
        if (wifiAlert) {
            // Job scheduling is used from Lollipop onward; below it a started service runs the
            // check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                VpnJobService.scheduleWifiCheck(application);
            } else {
                VpnService.start(application);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                VpnJobService.cancelWifiCheck(application);
            } else {
                VpnService.stop(application);
            }
        }
    }
}
