package com.selrorex.model.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The account the VPN logs in with. Gson fills it from the user response, so the field names are
 * the JSON keys: "type", "username", "password" and "timerEnabled".
 */
public final class User {
    private UserType type;
    private String username;
    private String password;
    private boolean timerEnabled;

    /**
     * A free user without credentials and with the timer on. Gson also starts from here, so keys
     * missing from a response keep these values.
     */
    public User() {
        this(UserType.FREE, null, null);
    }

    public User(@Nullable UserType type, @Nullable String username, @Nullable String password) {
        this.type = type;
        this.username = username;
        this.password = password;
        // The timer is on unless the server or the stored user says otherwise, as in
        // UserLocalRepository.
        this.timerEnabled = true;
    }

    /**
     * Never null: a missing or unknown type (Gson gives null for a name it does not know) counts
     * as free.
     */
    @NonNull
    public UserType getType() {
        return type != null ? type : UserType.FREE;
    }

    @Nullable
    public String getUsername() {
        return username;
    }

    @Nullable
    public String getPassword() {
        return password;
    }

    public boolean isTimerEnabled() {
        return timerEnabled;
    }

    public void setTimerEnabled(boolean timerEnabled) {
        this.timerEnabled = timerEnabled;
    }
}
