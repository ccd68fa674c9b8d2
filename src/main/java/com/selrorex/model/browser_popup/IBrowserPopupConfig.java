package com.selrorex.model.browser_popup;

/**
 * Read-only view of the browser popup settings; the times are in milliseconds.
 */
public interface IBrowserPopupConfig {

    boolean isEnabled();

    long getLoadIntervalMillis();

    long getShowDelayMillis();

    long getMultiUrlDelayMillis();

}
