/*
 * Tracks the available protocols, the active one and whether the user chose it, with constructor
 * and setters annotated non-null. A stored protocol overrides defProtocol, setProtocol persists
 * only user choices, and both setters notify after updating fields. accept reports array, protocol
 * and flag to one subscriber.
 */
package com.selrorex.model.settings;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.lib_vpn.Protocol;
import com.selrorex.model.SubscribableUseCase;

public final class ProtocolUseCase extends SubscribableUseCase<ProtocolUseCase.Subscriber> {

    public interface Repository {
        @Nullable
        Protocol getProtocol();

        void setProtocol(@Nullable Protocol protocol);
    }

    public interface Subscriber {
        void onProtocol(@NonNull Protocol[] protocols, @NonNull Protocol protocol, boolean byUser);
    }

    private final Repository repository;
    private Protocol[] protocols;
    private Protocol protocol;
    private boolean byUser;

    public ProtocolUseCase(@NonNull Repository repository,
                           @NonNull Protocol[] protocols, @NonNull Protocol defProtocol) {

        this.repository = repository;
        this.protocols = protocols;
        // Null means nothing is stored; SettingsRepository decodes the saved name with
        // Protocol.valueOf, which throws if the name no longer matches a constant.
        Protocol protocol = repository.getProtocol();
        if (protocol != null) {
            this.protocol = protocol;
            this.byUser = true;
        } else {
            this.protocol = defProtocol;
            this.byUser = false;
        }
    }

    @Override
    public void accept(Subscriber subscriber) {
        subscriber.onProtocol(this.protocols, this.protocol, this.byUser);
    }

    @NonNull
    public Protocol getProtocol() {
        return protocol;
    }

    @NonNull
    public Protocol[] getProtocols() {
        return protocols;
    }

    /**
     * True if the value was set by the user, false if it's the default
     */
    public boolean isByUser() {
        return byUser;
    }

    public void setProtocol(@NonNull Protocol protocol, boolean byUser) {
        this.protocol = protocol;
        this.byUser = byUser;
        // byUser false stores null, so the repository key is removed and defProtocol is used on
        // the next construction, even though protocol stays active for now.
        repository.setProtocol(byUser ? protocol : null);
        notify(this);
    }

    public void setProtocols(@NonNull Protocol[] protocols) {
        this.protocols = protocols;
        notify(this);
    }
}
