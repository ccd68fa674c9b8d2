/*
 * Contract for a loadable ad view with load, status and destroy calls, plus a listener typed so
 * its callbacks receive the concrete view.
 */
package com.selrorex.model.ads;

import android.support.annotation.NonNull;

public interface IAdView extends IAdInfo {

    interface Listener<T extends IAdView> {

        void onLoaded(@NonNull T adView);

        void onError(@NonNull T adView);

        void onOpened(@NonNull T adView);

        void onClicked(@NonNull T adView);

        void onClosed(@NonNull T adView);

    }

    void load();

    boolean isLoaded();

    boolean isLoading();

    void destroy();

}
