/*
 * Declares callbacks for application events: boot, Wi-Fi connection, a referrer string, and a
 * change of the active view router.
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
     * The router may be null, so implementations must accept a call that clears the active router.
     */
    void onActiveViewRouter(@Nullable ViewRouter viewRouter);
}
