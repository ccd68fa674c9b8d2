/*
 * Declares the read-only identity strings (app name, device, device id, OS, version) that
 * implementations must supply, each non-null.
 */
package com.selrorex;

import android.support.annotation.NonNull;

public interface AppInfo {
    @NonNull
    String getAppName();

    @NonNull
    String getDevice();

    @NonNull
    String getAppDeviceId();

    @NonNull
    String getOS();

    @NonNull
    String getVersion();
}
