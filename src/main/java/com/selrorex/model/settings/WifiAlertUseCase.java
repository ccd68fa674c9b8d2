/*
 * Holds the Wi-Fi alert flag and whether the user set it, preferring a stored Boolean over
 * defWifiAlert in the constructor. setWifiAlert updates, persists user choices only and notifies,
 * and accept reports the pair to one subscriber.
 */
package com.selrorex.model.settings;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.SubscribableUseCase;

public final class WifiAlertUseCase extends SubscribableUseCase<WifiAlertUseCase.Subscriber> {

    public interface Repository {
        @Nullable
        Boolean getWifiAlert();

        void setWifiAlert(@Nullable Boolean wifiAlert);
    }

    public interface Subscriber {
        void onWifiAlert(boolean wifiAlert , boolean byUser);
    }

    private final Repository repository;
    private boolean wifiAlert;
    /**
     * False means the current value is the constructor default or was set with byUser false.
     */
    private boolean byUser;

    public WifiAlertUseCase(@NonNull Repository repository, boolean defWifiAlert) {

        this.repository = repository;
        Boolean wifiAlert = repository.getWifiAlert();
        if (wifiAlert != null) {
            this.wifiAlert = wifiAlert;
            this.byUser = true;
        } else {
            this.wifiAlert = defWifiAlert;
            this.byUser = false;
        }
    }

    @Override
    public void accept(Subscriber subscriber) {
        subscriber.onWifiAlert(this.wifiAlert, this.byUser);
    }

    /**
     * True if the value was set by the user, false if it's the default
     */
    public boolean isByUser() {
        return byUser;
    }

    public boolean isWifiAlert() {
        return wifiAlert;
    }

    public void setWifiAlert(boolean wifiAlert, boolean byUser) {
        this.wifiAlert = wifiAlert;
        this.byUser = byUser;
        // Only a user choice is saved; otherwise null removes the key and defWifiAlert is used at
        // the next construction.
        repository.setWifiAlert(byUser ? wifiAlert : null);
        notify(this);
    }
}
