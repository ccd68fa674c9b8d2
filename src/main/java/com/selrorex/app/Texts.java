/*
 * Turns location codes and language codes into display names. Two id methods map a code to a
 * string resource, returning 0 when the code is unknown. The two name methods resolve that id and
 * fall back to the raw code when it is 0. Location codes are uppercase and language codes
 * lowercase, and matching is case-sensitive.
 */
package com.selrorex.app;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

public final class Texts {

    private Texts() {
    }

    /**
     * Returns 0 for any code not listed; 0 is never a real resource id, so callers test for it.
     */
    @StringRes
    public static int getLocationNameId(@NonNull String locationCode) {
        // A switch on a String throws NullPointerException on null, so callers must pass non-null;
        // getLocationName checks for empty first.
        switch (locationCode) {
            case "AU": {
                return R.string.australia;
            }
            case "BG": {
                return R.string.bulgaria;
            }
            case "CA": {
                return R.string.canada;
            }
            case "CZ": {
                return R.string.czech_republic;
            }
            case "FR": {
                return R.string.france;
            }
            case "DE": {
                return R.string.germany;
            }
            case "HK": {
                return R.string.hong_kong;
            }
            case "IT": {
                return R.string.italy;
            }
            case "IE": {
                return R.string.ireland;
            }
            case "LT": {
                return R.string.lithuania;
            }
            case "LU": {
                return R.string.luxembourg;
            }
            case "LV": {
                return R.string.latvia;
            }
            case "NL": {
                return R.string.netherlands;
            }
            case "NZ": {
                return R.string.new_zealand;
            }
            case "RO": {
                return R.string.romania;
            }
            // Returns the russian_federation string, which is separate from the russian language
            // string returned for "ru".
            case "RU": {
                return R.string.russian_federation;
            }
            case "SG": {
                return R.string.singapore;
            }
            case "ZA": {
                return R.string.south_africa;
            }
            // "ES" has a name here but sits after "ZA"; the order of cases does not matter for a
            // switch.
            case "ES": {
                return R.string.spain;
            }
            case "SE": {
                return R.string.sweden;
            }
            case "CH": {
                return R.string.switzerland;
            }
            case "UA": {
                return R.string.ukraine;
            }
            // "GB" and "UK" fall through to the same United Kingdom name, matching the two flag
            // entries.
            case "GB":
            case "UK": {
                return R.string.united_kingdom;
            }
            case "US": {
                return R.string.united_states;
            }
            case "VN": {
                return R.string.vietnam;
            }
            // Codes that Flags knows but this switch does not, such as "AR" or "XW", end up here.
            default: {
                return 0;
            }
        }
    }

    @NonNull
    public static String getLocationName(@NonNull Resources resources, @Nullable String locationCode) {
        // Null or empty gives the optimal-location label. A known code gives its localised name,
        // and an unknown code gives itself: "DE" resolves to the germany string, "AR" stays "AR".
        String name;
        if (TextUtils.isEmpty(locationCode)) {
            name = resources.getString(R.string.optimal_location);
        } else {
            int id = getLocationNameId(locationCode);
            if (id > 0) {
                name = resources.getString(id);
            } else {
                name = locationCode;
            }
        }
        return name;
    }

    /**
     * Like getLocationNameId, but for lowercase language codes: returns the resource id, or 0 when
     * the code is unknown.
     */
    @StringRes
    public static int getLanguageNameId(@NonNull String languageCode) {
        switch (languageCode) {
            case "ar": {
                return R.string.arabic;
            }
            case "zh": {
                return R.string.chinese;
            }
            case "da": {
                return R.string.danish;
            }
            case "nl": {
                return R.string.dutch;
            }
            case "en": {
                return R.string.english;
            }
            case "fr": {
                return R.string.french;
            }
            case "de": {
                return R.string.german;
            }
            // Hebrew and Indonesian are keyed by "iw" and "in", the older ISO 639 codes, so "he"
            // or "id" falls to the default.
            case "iw": {
                return R.string.hebrew;
            }
            case "hi": {
                return R.string.hindi;
            }
            case "hu": {
                return R.string.hungarian;
            }
            case "in": {
                return R.string.indonesian;
            }
            case "nb": {
                return R.string.norwegian;
            }
            case "pt": {
                return R.string.portuguese;
            }
            case "ru": {
                return R.string.russian;
            }
            case "es": {
                return R.string.spanish;
            }
            case "tr": {
                return R.string.turkish;
            }
            // Lowercase "uk" is the Ukrainian language; uppercase "UK" in the location switch is
            // the United Kingdom, kept apart because matching is case-sensitive.
            case "uk": {
                return R.string.ukrainian;
            }
            // Any other language, or a code in another case such as "EN", returns 0.
            default: {
                return 0;
            }
        }
    }

    @NonNull
    public static String getLanguageName(@NonNull Resources resources, @NonNull String languageCode) {
        // Unlike getLocationName, there is no empty-code branch: an empty string returns 0 and so
        // comes back as itself.
        int id = getLanguageNameId(languageCode);
        String name;
        if (id > 0) {
            name = resources.getString(id);
        } else {
            // An unknown code is shown as given: "sv" comes back as "sv".
            name = languageCode;
        }
        return name;
    }
}
