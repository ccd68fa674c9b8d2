package com.selrorex.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.support.annotation.NonNull;

import java.util.Locale;

/**
 * Applies an app language, chosen apart from the system one, to a context.
 */
public final class Languages {

    /**
     * Builds a locale from a language code such as "en", "pt-BR" or "pt_BR".
     */
    @NonNull
    private static Locale toLocale(@NonNull String language) {
        String[] parts = language.trim().split("[-_]");
        if (parts.length > 1) {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0]);
    }

    /**
     * Returns a context based on the given one whose configuration locale is the given language;
     * resources loaded through it use that language.
     */
    @NonNull
    public static Context updateContext(@NonNull Context base, @NonNull String language) {
        Locale locale = toLocale(language);
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.setLocale(locale);
        }
        return base.createConfigurationContext(configuration);
    }

    private Languages() {
    }

}
