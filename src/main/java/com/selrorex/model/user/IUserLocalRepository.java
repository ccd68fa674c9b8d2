/*
 * Reads and writes the one locally stored User; null means there is none, or clears it.
 */
package com.selrorex.model.user;

import android.support.annotation.Nullable;

public interface IUserLocalRepository {
    @Nullable
    User getUser();

    void setUser(@Nullable User user);
}
