/*
 * Declares the server calls for the user: referrer reports, purchase upload, timer lookup and user
 * lookup, each answering asynchronously through a ResponseCallback.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.ResponseCallback;
import com.selrorex.model.billing.Purchase;

public interface IUserRemoteRepository {

    void installReferrer(@NonNull String referrer, @NonNull ResponseCallback<Integer> callback);

    void purchases(@NonNull Purchase[] purchases, @NonNull ResponseCallback<Integer> callback);

    void referrer(@NonNull String referrer, @NonNull ResponseCallback<Integer> callback);

    /**
     * In UserRemoteRepository, every other call fails with an error until this has been set.
     */
    void setDomain(@NonNull String domain);

    void timer(@NonNull ResponseCallback<UserTimer> callback);

    void user(@Nullable String username, @NonNull ResponseCallback<User> callback);
}
