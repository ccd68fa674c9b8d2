package com.selrorex.model.localization;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.reflect.Field;

/**
 * Looks up a string resource by field name through reflection on the given class of static int
 * ids.
 */
public final class LocalizationResources {

    private final Class string;
    private Context context;

    public LocalizationResources(@NonNull Context context, @NonNull Class string) {
        this.context = context;
        this.string = string;
    }

    @Nullable
    public String getString(@NonNull String key) {
        String string = null;
        try {
            // Any failure, such as an unknown key or a non-static field, is caught and yields
            // null.
            Field field = this.string.getDeclaredField(key);
            int resourceId = field.getInt(null);
            string = context.getString(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Lets lookups follow a new context, for example one with a changed locale.
     */
    public void updateContext(@NonNull Context context) {
        this.context = context;
    }
}
