/*
 * Holds the vibrate flag and whether the user set it, preferring a stored Boolean over defVibrate
 * in the constructor. setVibrate updates, persists user choices only and notifies, and accept
 * reports the pair to one subscriber.
 */
package com.selrorex.model.settings;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.SubscribableUseCase;

public final class VibrateUseCase extends SubscribableUseCase<VibrateUseCase.Subscriber> {

    public interface Repository {
        @Nullable
        Boolean getVibrate();

        void setVibrate(@Nullable Boolean vibrate);
    }

    public interface Subscriber {
        void onVibrate(boolean vibrate, boolean byUser);
    }

    private final Repository repository;
    private boolean vibrate;
    private boolean byUser;

    public VibrateUseCase(@NonNull Repository repository, boolean defVibrate) {

        this.repository = repository;
        // Read once here; the fields change afterwards only through setVibrate, not through later
        // repository writes made elsewhere.
        Boolean vibrate = repository.getVibrate();
        if (vibrate != null) {
            this.vibrate = vibrate;
            this.byUser = true;
        } else {
            this.vibrate = defVibrate;
            this.byUser = false;
        }
    }

    @Override
    public void accept(Subscriber subscriber) {
        subscriber.onVibrate(this.vibrate, this.byUser);
    }

    /**
     * True if the value was set by the user, false if it's the default
     */
    public boolean isByUser() {
        return byUser;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate, boolean byUser) {
        this.vibrate = vibrate;
        this.byUser = byUser;
        // byUser false writes null, clearing the stored value so defVibrate applies next time.
        repository.setVibrate(byUser ? vibrate : null);
        notify(this);
    }
}
