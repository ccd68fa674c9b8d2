/*
 * Holds the split-tunneling flag and whether the user set it. The constructor takes a stored
 * Boolean over defSplitTunneling, setSplitTunneling updates the fields, persists user choices only
 * and notifies, and accept sends the pair to one subscriber.
 */
package com.selrorex.model.settings;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.SubscribableUseCase;

public final class SplitTunnelingUseCase extends SubscribableUseCase<SplitTunnelingUseCase.Subscriber> {

    public interface Repository {
        @Nullable
        Boolean getSplitTunneling();

        void setSplitTunneling(@Nullable Boolean splitTunneling);
    }

    public interface Subscriber {
        void onSplitTunneling(boolean splitTunneling, boolean byUser);
    }

    private final Repository repository;
    private boolean splitTunneling;
    private boolean byUser;

    public SplitTunnelingUseCase(@NonNull Repository repository, boolean defSplitTunneling) {

        this.repository = repository;
        // SettingsRepository returns null when its split-tunneling key is absent, so byUser is
        // true only for a value it actually stored.
        Boolean splitTunneling = repository.getSplitTunneling();
        if (splitTunneling != null) {
            this.splitTunneling = splitTunneling;
            this.byUser = true;
        } else {
            this.splitTunneling = defSplitTunneling;
            this.byUser = false;
        }
    }

    @Override
    public void accept(Subscriber subscriber) {
        subscriber.onSplitTunneling(this.splitTunneling, this.byUser);
    }

    /**
     * True if the value was set by the user, false if it's the default
     */
    public boolean isByUser() {
        return byUser;
    }

    public boolean isSplitTunneling() {
        return splitTunneling;
    }

    public void setSplitTunneling(boolean splitTunneling, boolean byUser) {
        this.splitTunneling = splitTunneling;
        this.byUser = byUser;
        // With byUser false the stored key is removed: setSplitTunneling(true, false) keeps true
        // for this object, but the next construction uses defSplitTunneling.
        repository.setSplitTunneling(byUser ? splitTunneling : null);
        notify(this);
    }
}
