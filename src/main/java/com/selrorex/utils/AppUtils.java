/*
 * Builds a plain-text info block from caller-supplied fields and derives a stable per-install
 * device id. getDeviceId combines ANDROID_ID, Build fields and a network MAC address into a
 * name-based UUID. It caches the result in a private preferences file, so later calls skip the
 * hardware lookups; getMACAddress and namePart supply its inputs.
 */
package com.selrorex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class AppUtils {

    private static void addToAppInfo(@NonNull StringBuilder builder,
                                     @NonNull String key,
                                     @NonNull String value) {
        // Each entry becomes one "key: value" line ending in a newline, so getAppInfo output
        // always ends with "\n".
        builder.append(key).append(": ").append(value).append("\n");
    }

    @NonNull
    public static String getAppInfo(@NonNull String os,
                                    @NonNull String deviceType,
                                    @NonNull String application,
                                    @NonNull String appVersion,
                                    @NonNull String userId) {
        StringBuilder builder = new StringBuilder();
        addToAppInfo(builder, "OS", os);
        addToAppInfo(builder, "Device", deviceType);
        addToAppInfo(builder, "Name", application);
        addToAppInfo(builder, "Version", appVersion);
        addToAppInfo(builder, "Id", userId);
        return builder.toString();
    }

    @NonNull
    public static String getDeviceId(@NonNull Context context) {
        // The cache lives in the "<packageName>_app" file under key "device_id"; clearing it makes
        // the next call compute the id again.
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_app", Context.MODE_PRIVATE);
        String id = preferences.getString("device_id", null);
        if (TextUtils.isEmpty(id)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            // wlan0 is tried first, and eth0 only when wlan0 gives no address.
            String macAddress = getMACAddress("wlan0");
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = getMACAddress("eth0");
            }

            // For example, with androidId "a1", serial "unknown", board "b" and no MAC, this gives
            // "a1-a1-b-a1", because any missing part falls back to androidId.
            id = androidId + "-" + namePart(Build.SERIAL, androidId) + "-" + namePart(Build.BOARD, androidId) + "-" + (!TextUtils.isEmpty(macAddress) ? macAddress : androidId);

            // nameUUIDFromBytes yields the same UUID for the same input, and removing the dashes
            // leaves 32 hex characters.
            id = UUID.nameUUIDFromBytes(id.getBytes()).toString().replaceAll("-", "");
            preferences.edit().putString("device_id", id).apply();
        }
        return id;
    }

    private static String namePart(String name, String def) {
        // Null, empty or the literal "unknown" all count as missing and are replaced by def.
        return TextUtils.isEmpty(name) || "unknown".equals(name) ? def : name;
    }

    @Nullable
    public static String getMACAddress(@NonNull String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // The name match ignores case; an interface without a hardware address is skipped
                // and the search continues.
                if (intf.getName().equalsIgnoreCase(interfaceName)) {
                    byte[] mac = intf.getHardwareAddress();
                    if (mac == null) {
                        continue;
                    }

                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac) {
                        // Each byte becomes two uppercase hex digits plus a colon, and the
                        // trailing colon is then removed, so six bytes give a form like
                        // "0A:1B:2C:3D:4E:5F".
                        buf.append(String.format("%02X:", aMac));
                    }
                    // An empty address array yields "" rather than null.
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Returns null when no interface matches, none has an address, or listing the interfaces
        // fails.
        return null;
    }

    private AppUtils() {
    }

}
