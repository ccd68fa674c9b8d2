/*
 * Receives a loading signal and non-null referrer data, and can be told to close.
 */
package com.selrorex.view;

import android.support.annotation.NonNull;

import com.selrorex.model.user.UserReferrer;

public interface RemoveTimerReferrerView {

    void close();

    void onShowLoading();

    void onShowReferrer(@NonNull UserReferrer userReferer);
}
