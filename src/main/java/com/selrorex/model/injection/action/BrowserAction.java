package com.selrorex.model.injection.action;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selrorex.model.browser.Browser;

/**
 * Opens the given urls in turn, one per onAction call, wrapping back to the first after the last.
 */
public final class BrowserAction implements Action {

    private final Browser browser;
    private final String[] urls;
    /**
     * Index of the next url to open; always kept within the urls array while it is non-empty.
     */
    private int cursor;

    public BrowserAction(@NonNull Browser browser, @Nullable String[] urls) {
        this.browser = browser;
        this.urls = urls;
    }

    private void openUrl(@Nullable String url, @Nullable Callback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onStatus(Status.ERROR);
            }
        } else {
            boolean opened = browser.openUrl(url);
            if (callback != null) {
                callback.onStatus(opened ? Status.SUCCESS : Status.ERROR);
            }
        }
    }

    @Override
    public void onActive() {
        // Each activation restarts the rotation from the first url.
        cursor = 0;
    }

    @Override
    public void onInactive() {

    }

    @Override
    public void onAction(@Nullable Callback callback) {
        // A null urls array counts as empty and reports ERROR.
        final int urlCount = urls != null ? urls.length : 0;

        if (urlCount > 0) {
            openUrl(urls[cursor], callback);
            // With a single url the cursor stays at 0, so that url is reopened every time.
            if (urlCount > 1) {
                cursor++;
                // Wraps around, e.g. with 3 urls the order is 0, 1, 2, 0.
                if (cursor >= urlCount) {
                    cursor = 0;
                }
            }
        } else {
            if (callback != null) {
                callback.onStatus(Status.ERROR);
            }
        }
    }

    @Override
    public void cancel() {

    }
}
