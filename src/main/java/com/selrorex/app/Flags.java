/*
 * Maps location codes to flag drawables through a static table. Any code that is empty, null or
 * not in the table falls back to the optimal-location icon.
 */
package com.selrorex.app;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class Flags {

    private Flags() {
    }

    @DrawableRes
    public static int getIcon(@Nullable String locationCode) {
        // containsKey is checked before get, so the Integer is never null when it is unboxed. Keys
        // are uppercase and matching is case-sensitive: getIcon("US") gives the United States
        // flag, while getIcon("us") or getIcon(null) gives the optimal-location icon.
        return !TextUtils.isEmpty(locationCode) && flags.containsKey(locationCode) ? flags.get(locationCode) : R.drawable.ic_optimal_location;
    }

    /**
     * Filled once with double-brace initialisation, an anonymous HashMap subclass whose instance
     * initialiser runs the puts. It is static and is built when the class loads, before getIcon
     * can run.
     */
    private static Map<String, Integer> flags = new HashMap<String, Integer>() {{
        put("AU", R.drawable.ic_location_australia);
        put("BG", R.drawable.ic_location_bulgaria);
        put("CA", R.drawable.ic_location_canada);
        put("CZ", R.drawable.ic_location_czech_republic);
        put("FR", R.drawable.ic_location_france);
        put("DE", R.drawable.ic_location_germany);
        put("HK", R.drawable.ic_location_hong_kong);
        put("IT", R.drawable.ic_location_italy);
        put("IE", R.drawable.ic_location_ireland);
        put("LT", R.drawable.ic_location_lithuania);
        put("LU", R.drawable.ic_location_luxembourg);
        put("LV", R.drawable.ic_location_latvia);
        put("NL", R.drawable.ic_location_netherlands);
        put("NZ", R.drawable.ic_location_new_zealand);
        put("RO", R.drawable.ic_location_romania);
        put("RU", R.drawable.ic_location_russia);
        put("SG", R.drawable.ic_location_singapore);
        put("ZA", R.drawable.ic_location_south_africa);
        put("SE", R.drawable.ic_location_sweden);
        put("CH", R.drawable.ic_location_switzerland);
        put("UA", R.drawable.ic_location_ukraine);
        // "GB" and "UK" both map to the United Kingdom drawable, so either code shows the same
        // flag.
        put("GB", R.drawable.ic_location_united_kingdom);
        put("UK", R.drawable.ic_location_united_kingdom);
        put("US", R.drawable.ic_location_united_states);
        put("VN", R.drawable.ic_location_vietnam);
        // Entries from here on have flags but no names in Texts.getLocationNameId, so for a code
        // like "AR" the flag shows next to the raw code as its name.
        put("AR", R.drawable.ic_location_argentina);
        put("AT", R.drawable.ic_location_austria);
        put("BY", R.drawable.ic_location_belarus);
        put("BE", R.drawable.ic_location_belgium);
        put("BR", R.drawable.ic_location_brazil);
        put("CM", R.drawable.ic_location_cameroon);
        put("CL", R.drawable.ic_location_chile);
        put("HR", R.drawable.ic_location_croatia);
        put("DK", R.drawable.ic_location_denmark);
        put("FI", R.drawable.ic_location_finland);
        put("GR", R.drawable.ic_location_greece);
        put("HU", R.drawable.ic_location_hungary);
        put("IS", R.drawable.ic_location_iceland);
        put("IL", R.drawable.ic_location_israel);
        put("JP", R.drawable.ic_location_japan);
        put("MX", R.drawable.ic_location_mexico);
        put("NO", R.drawable.ic_location_norway);
        put("PY", R.drawable.ic_location_paraguay);
        put("PL", R.drawable.ic_location_poland);
        put("PT", R.drawable.ic_location_portugal);
        put("ES", R.drawable.ic_location_spain);
        put("TH", R.drawable.ic_location_thailand);
        put("TR", R.drawable.ic_location_turkey);
        put("UY", R.drawable.ic_location_uruguay);
        // "XW" maps to the Wales drawable.
        put("XW", R.drawable.ic_location_wales);
    }};
}
