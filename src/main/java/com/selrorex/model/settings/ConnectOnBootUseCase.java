/*
 * Keeps the connect-on-boot flag together with whether the user chose it. The constructor loads a
 * stored choice once and otherwise uses the caller's default. setConnectOnBoot updates both
 * fields, persists only user choices and then calls notify, and accept hands the current pair to
 * one subscriber.
 */
package com.selrorex.model.settings;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.SubscribableUseCase;

public final class ConnectOnBootUseCase extends SubscribableUseCase<ConnectOnBootUseCase.Subscriber> {

    /**
     * A null read means no user choice is stored, and writing null clears it.
     */
    public interface Repository {
        @Nullable
        Boolean getConnectOnBoot();

        void setConnectOnBoot(@Nullable Boolean connectOnBoot);
    }

    public interface Subscriber {
        void onConnectOnBoot(boolean connectOnBoot, boolean byUser);
    }

    private final Repository repository;
    private boolean connectOnBoot;
    private boolean byUser;

    public ConnectOnBootUseCase(@NonNull Repository repository, boolean defConnectOnBoot) {

        this.repository = repository;
        Boolean connectOnBoot = repository.getConnectOnBoot();
        if (connectOnBoot != null) {
            this.connectOnBoot = connectOnBoot;
            this.byUser = true;
        } else {
            this.connectOnBoot = defConnectOnBoot;
            this.byUser = false;
        }
    }

    @Override
    public void accept(Subscriber subscriber) {
        subscriber.onConnectOnBoot(this.connectOnBoot, this.byUser);
    }

    /**
     * True if the value was set by the user, false if it's the default
     */
    public boolean isByUser() {
        return byUser;
    }

    public boolean isConnectOnBoot() {
        return connectOnBoot;
    }

    public void setConnectOnBoot(boolean connectOnBoot, boolean byUser) {
        this.connectOnBoot = connectOnBoot;
        this.byUser = byUser;
        // A non-user value is saved as null and so forgotten: after setConnectOnBoot(true, false),
        // the next construction falls back to defConnectOnBoot, not true.
        repository.setConnectOnBoot(byUser ? connectOnBoot : null);
        notify(this);
    }
}
