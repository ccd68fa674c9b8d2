/*
 * Tracks the available VPN client types, the selected one and whether the user chose it. The
 * constructor prefers a stored type over defVpnClientType. setVpnClientType persists only user
 * choices, setVpnClientTypes only replaces the in-memory array, and both notify after updating
 * fields. accept passes array, type and flag to one subscriber.
 */
package com.selrorex.model.settings;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.SubscribableUseCase;
import com.selrorex.model.client.VpnClientType;

public final class VpnClientTypeUseCase extends SubscribableUseCase<VpnClientTypeUseCase.Subscriber> {

    public interface Repository {
        @Nullable
        VpnClientType getVpnClientType();

        void setVpnClientType(@Nullable VpnClientType vpnClientType);
    }

    public interface Subscriber {
        void onVpnClientType(@NonNull VpnClientType[] types, @NonNull VpnClientType type, boolean byUser);
    }

    private final Repository repository;
    /**
     * No getter exposes this array; subscribers see it only through accept.
     */
    private VpnClientType[] vpnClientTypes;
    private VpnClientType vpnClientType;
    private boolean byUser;

    public VpnClientTypeUseCase(@NonNull Repository repository,
                                @NonNull VpnClientType[] vpnClientTypes, @NonNull VpnClientType defVpnClientType) {

        this.repository = repository;
        this.vpnClientTypes = vpnClientTypes;
        // A stored type may come from the migration in SettingsRepository's constructor, which
        // copies it from an earlier key.
        VpnClientType vpnClientType = repository.getVpnClientType();
        if (vpnClientType != null) {
            this.vpnClientType = vpnClientType;
            this.byUser = true;
        } else {
            this.vpnClientType = defVpnClientType;
            this.byUser = false;
        }
    }

    @Override
    public void accept(Subscriber subscriber) {
        subscriber.onVpnClientType(this.vpnClientTypes, this.vpnClientType, this.byUser);
    }

    @NonNull
    public VpnClientType getVpnClientType() {
        return vpnClientType;
    }

    /**
     * True if the value was set by the user, false if it's the default
     */
    public boolean isByUser() {
        return byUser;
    }

    public void setVpnClientType(@NonNull VpnClientType vpnClientType, boolean byUser) {
        this.vpnClientType = vpnClientType;
        this.byUser = byUser;
        // byUser false removes the stored type, so the next construction reverts to
        // defVpnClientType.
        repository.setVpnClientType(byUser ? vpnClientType : null);
        notify(this);
    }

    public void setVpnClientTypes(@NonNull VpnClientType[] vpnClientTypes) {
        this.vpnClientTypes = vpnClientTypes;
        notify(this);
    }
}
