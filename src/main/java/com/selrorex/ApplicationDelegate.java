/*
 * Declares callbacks for application events: boot, Wi-Fi connection, a referrer string, a launch
 * from the launcher, and a change of the active view router.
 */
package com.selrorex;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.arch.ViewRouter;

public interface ApplicationDelegate {
    void onBoot();

    void onWifiConnected();

    void onReferrer(@NonNull String referrer);

    /**
     * Called by the main screen when it is started from the launcher.
     */
    void onAppLaunched();

    /**
     * The router may be null, so implementations must accept a call that clears the active router.
     */
    void onActiveViewRouter(@Nullable ViewRouter viewRouter);
}
