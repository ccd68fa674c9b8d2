package com.selrorex.model.billing;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A purchase as the store reports it; sent to the server, which checks it and upgrades the user.
 */
public final class Purchase {
    private final String id;
    private final String developerPayload;
    private final String token;
    private final boolean purchased;

    /**
     * @param id               the product id
     * @param developerPayload what the app attached when it started the purchase (the device id)
     * @param token            the store's token for this purchase
     * @param purchased        false for a cancelled or refunded purchase
     */
    public Purchase(@NonNull String id, @Nullable String developerPayload, @NonNull String token, boolean purchased) {
        this.id = id;
        this.developerPayload = developerPayload;
        this.token = token;
        this.purchased = purchased;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @Nullable
    public String getDeveloperPayload() {
        return developerPayload;
    }

    @NonNull
    public String getToken() {
        return token;
    }

    public boolean isPurchased() {
        return purchased;
    }
}
