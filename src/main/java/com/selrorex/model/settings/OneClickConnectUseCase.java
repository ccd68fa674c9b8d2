/*
 * Holds the one-click-connect flag and whether the user set it. The constructor prefers a stored
 * Boolean over defOneClickConnect, setOneClickConnect updates, persists and notifies, and accept
 * gives the current pair to one subscriber.
 */
package com.selrorex.model.settings;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.SubscribableUseCase;

public final class OneClickConnectUseCase extends SubscribableUseCase<OneClickConnectUseCase.Subscriber> {

    public interface Repository {
        @Nullable
        Boolean getOneClickConnect();

        void setOneClickConnect(@Nullable Boolean oneClickConnect);
    }

    public interface Subscriber {
        void onOneClickConnect(boolean oneClickConnect, boolean byUser);
    }

    private final Repository repository;
    private boolean oneClickConnect;
    /**
     * True only when the current value came from the repository or from a setter call with byUser
     * true.
     */
    private boolean byUser;

    public OneClickConnectUseCase(@NonNull Repository repository, boolean defOneClickConnect) {

        this.repository = repository;
        Boolean oneClickConnect = repository.getOneClickConnect();
        if (oneClickConnect != null) {
            this.oneClickConnect = oneClickConnect;
            this.byUser = true;
        } else {
            this.oneClickConnect = defOneClickConnect;
            this.byUser = false;
        }
    }

    @Override
    public void accept(Subscriber subscriber) {
        subscriber.onOneClickConnect(this.oneClickConnect, this.byUser);
    }

    /**
     * True if the value was set by the user, false if it's the default
     */
    public boolean isByUser() {
        return byUser;
    }

    public boolean isOneClickConnect() {
        return oneClickConnect;
    }

    public void setOneClickConnect(boolean oneClickConnect, boolean byUser) {
        this.oneClickConnect = oneClickConnect;
        this.byUser = byUser;
        // Autoboxes the flag for user choices; for byUser false it writes null, so the stored
        // choice is removed and defOneClickConnect applies at the next construction.
        repository.setOneClickConnect(byUser ? oneClickConnect : null);
        notify(this);
    }
}
