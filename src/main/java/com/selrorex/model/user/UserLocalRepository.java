/*
 * Persists one User in a private SharedPreferences file named after the app package plus "_user",
 * under four keys. The constructor first deletes obsolete keys. getUser rebuilds a User only when
 * the type key exists, and setUser either writes all four keys or removes them.
 */
package com.selrorex.model.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.utils.PreferencesUtils;

public final class UserLocalRepository implements IUserLocalRepository {
    private static final String KEY_FREE_PASSWORD = "free-password";
    private static final String KEY_FREE_USERNAME = "free-username";
    private static final String KEY_TIMER_ENABLED = "timerEnabled";
    private static final String KEY_TYPE = "type";

    private final SharedPreferences preferences;

    public UserLocalRepository(@NonNull Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_user", Context.MODE_PRIVATE);
        upgrade(preferences);
    }

    /**
     * The editor returned by each PreferencesUtils.remove call is passed into the next one, and
     * apply runs only if one came back.
     */
    private void upgrade(@NonNull SharedPreferences preferences) {
        SharedPreferences.Editor editor = null;

        editor = PreferencesUtils.remove(preferences, "premium-username", editor);
        editor = PreferencesUtils.remove(preferences, "premium-password", editor);
        editor = PreferencesUtils.remove(preferences, "traffic-limit", editor);
        editor = PreferencesUtils.remove(preferences, "traffic-used", editor);
        // The hyphenated timer key is dropped, while the camel-case KEY_TIMER_ENABLED key stays in
        // use.
        editor = PreferencesUtils.remove(preferences, "timer-enabled", editor);

        if (editor != null) {
            editor.apply();
        }
    }

    @Override
    public User getUser() {
        if (preferences.contains(KEY_TYPE)) {
            // UserType.valueOf throws on a stored name with no matching constant, or on a null
            // string. The exception is printed and null is returned, as if no user were stored.
            try {
                User user = new User(
                        UserType.valueOf(preferences.getString(KEY_TYPE, null)),
                        preferences.getString(KEY_FREE_USERNAME, null),
                        preferences.getString(KEY_FREE_PASSWORD, null)
                );
                // A missing flag reads as enabled.
                user.setTimerEnabled(preferences.getBoolean(KEY_TIMER_ENABLED, true));
                return user;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public void setUser(@Nullable User user) {
        SharedPreferences.Editor editor = preferences.edit();
        if (user != null) {
            // The enum name is stored so that getUser can map it back with valueOf.
            editor.putString(KEY_TYPE, user.getType().name());
            editor.putString(KEY_FREE_USERNAME, user.getUsername());
            editor.putString(KEY_FREE_PASSWORD, user.getPassword());
            editor.putBoolean(KEY_TIMER_ENABLED, user.isTimerEnabled());
        } else {
            editor.remove(KEY_TYPE);
            editor.remove(KEY_FREE_USERNAME);
            editor.remove(KEY_FREE_PASSWORD);
            editor.remove(KEY_TIMER_ENABLED);
        }
        editor.apply();
    }
}
