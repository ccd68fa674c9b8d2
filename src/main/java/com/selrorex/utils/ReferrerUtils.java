package com.selrorex.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selrorex.crypt.ICrypt;

import java.net.URLEncoder;
import java.util.Locale;

public final class ReferrerUtils {

    /**
     * @see #getGooglePlayAppUrl(Context, ICrypt, String)
     */
    private static final String FORMAT_GOOGLE_PLAY_APP_REFERRER_URL = "https://play.google.com/store/apps/details?id=%s&referrer=%s";

    private static final String FORMAT_GOOGLE_PLAY_APP_URL = "https://play.google.com/store/apps/details?id=%s";

    /**
     * Charset for URL encoding of the encrypted referrer
     */
    private static final String UTF_8 = "UTF-8";

    /**
     * Decrypt referrer
     * Referrer must be in format: id={OUTPUT VALUE} (see {@link #encryptReferrer(ICrypt, String)})
     *
     * @return referrer value (source), or the decrypted value as is if it is empty
     */
    public static String decryptReferrer(@NonNull ICrypt crypt, @NonNull String input) {
        // Strips everything up to and including the first "=", e.g. "id=abc" gives "abc"; input
        // without "=" is returned whole.
        String decrypt = crypt.decrypt(input);
        return !TextUtils.isEmpty(decrypt) ? decrypt.substring(decrypt.indexOf("=") + 1) : decrypt;
    }

    /**
     * Encoded value has format id={OUTPUT VALUE}, a common format of referrer
     * This default format is what the decrypt method expects
     */
    public static String encryptReferrer(@NonNull ICrypt crypt, @NonNull String referrer) {
        // Prefix matches what decryptReferrer strips off.
        String formatted = String.format(Locale.ENGLISH, "id=%s", referrer);
        return crypt.encrypt(formatted);
    }


    public static String getGooglePlayAppUrl(@NonNull Context context, @NonNull ICrypt crypt, @NonNull String referrer) {
        String link;
        // The encrypted referrer is URL-encoded so it survives as one query parameter value.
        try {
            link = String.format(Locale.ENGLISH, FORMAT_GOOGLE_PLAY_APP_REFERRER_URL, context.getPackageName(), URLEncoder.encode(encryptReferrer(crypt, referrer), UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            link = String.format(Locale.ENGLISH, FORMAT_GOOGLE_PLAY_APP_URL, context.getPackageName());
        }
        return link;
    }

    private ReferrerUtils() {
    }

}
