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
                @StringRes int res = R.string.australia;
                return res;
            }
            case "BG": {
                @StringRes int res = R.string.bulgaria;
                return res;
            }
            case "CA": {
                @StringRes int res = R.string.canada;
                return res;
            }
            case "CZ": {
                @StringRes int res = R.string.czech_republic;
                return res;
            }
            case "FR": {
                @StringRes int res = R.string.france;
                return res;
            }
            case "DE": {
                @StringRes int res = R.string.germany;
                return res;
            }
            case "HK": {
                @StringRes int res = R.string.hong_kong;
                return res;
            }
            case "IT": {
                @StringRes int res = R.string.italy;
                return res;
            }
            case "IE": {
                @StringRes int res = R.string.ireland;
                return res;
            }
            case "LT": {
                @StringRes int res = R.string.lithuania;
                return res;
            }
            case "LU": {
                @StringRes int res = R.string.luxembourg;
                return res;
            }
            case "LV": {
                @StringRes int res = R.string.latvia;
                return res;
            }
            case "NL": {
                @StringRes int res = R.string.netherlands;
                return res;
            }
            case "NZ": {
                @StringRes int res = R.string.new_zealand;
                return res;
            }
            case "RO": {
                @StringRes int res = R.string.romania;
                return res;
            }
            // Returns the russian_federation string, which is separate from the russian language
            // string returned for "ru".
            case "RU": {
                @StringRes int res = R.string.russian_federation;
                return res;
            }
            case "SG": {
                @StringRes int res = R.string.singapore;
                return res;
            }
            case "ZA": {
                @StringRes int res = R.string.south_africa;
                return res;
            }
            // "ES" has a name here but sits after "ZA"; the order of cases does not matter for a
            // switch.
            case "ES": {
                @StringRes int res = R.string.spain;
                return res;
            }
            case "SE": {
                @StringRes int res = R.string.sweden;
                return res;
            }
            case "CH": {
                @StringRes int res = R.string.switzerland;
                return res;
            }
            case "UA": {
                @StringRes int res = R.string.ukraine;
                return res;
            }
            // "GB" and "UK" fall through to the same United Kingdom name, matching the two flag
            // entries.
            case "GB":
            case "UK": {
                @StringRes int res = R.string.united_kingdom;
                return res;
            }
            case "US": {
                @StringRes int res = R.string.united_states;
                return res;
            }
            case "VN": {
                @StringRes int res = R.string.vietnam;
                return res;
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
                @StringRes int res = R.string.arabic;
                return res;
            }
            case "zh": {
                @StringRes int res = R.string.chinese;
                return res;
            }
            case "da": {
                @StringRes int res = R.string.danish;
                return res;
            }
            case "nl": {
                @StringRes int res = R.string.dutch;
                return res;
            }
            case "en": {
                @StringRes int res = R.string.english;
                return res;
            }
            case "fr": {
                @StringRes int res = R.string.french;
                return res;
            }
            case "de": {
                @StringRes int res = R.string.german;
                return res;
            }
            // Hebrew and Indonesian are keyed by "iw" and "in", the older ISO 639 codes, so "he"
            // or "id" falls to the default.
            case "iw": {
                @StringRes int res = R.string.hebrew;
                return res;
            }
            case "hi": {
                @StringRes int res = R.string.hindi;
                return res;
            }
            case "hu": {
                @StringRes int res = R.string.hungarian;
                return res;
            }
            case "in": {
                @StringRes int res = R.string.indonesian;
                return res;
            }
            case "nb": {
                @StringRes int res = R.string.norwegian;
                return res;
            }
            case "pt": {
                @StringRes int res = R.string.portuguese;
                return res;
            }
            case "ru": {
                @StringRes int res = R.string.russian;
                return res;
            }
            case "es": {
                @StringRes int res = R.string.spanish;
                return res;
            }
            case "tr": {
                @StringRes int res = R.string.turkish;
                return res;
            }
            // Lowercase "uk" is the Ukrainian language; uppercase "UK" in the location switch is
            // the United Kingdom, kept apart because matching is case-sensitive.
            case "uk": {
                @StringRes int res = R.string.ukrainian;
                return res;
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
