package com.selrorex.model.browser_popup;

/**
 * Browser popup settings from the config (key "browserPopup"); off with zero times until set.
 * The flag is written with setEnable and read with isEnabled.
 */
public final class BrowserPopupConfig implements IBrowserPopupConfig {
    private boolean enabled;
    private long loadIntervalMillis;
    private long showDelayMillis;
    private long multiUrlDelayMillis;

    @Override
    public long getLoadIntervalMillis() {
        return loadIntervalMillis;
    }

    @Override
    public long getMultiUrlDelayMillis() {
        return multiUrlDelayMillis;
    }

    @Override
    public long getShowDelayMillis() {
        return showDelayMillis;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnable(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLoadIntervalMillis(long loadIntervalMillis) {
        this.loadIntervalMillis = loadIntervalMillis;
    }

    public void setMultiUrlDelayMillis(long multiUrlDelayMillis) {
        this.multiUrlDelayMillis = multiUrlDelayMillis;
    }

    public void setShowDelayMillis(long showDelayMillis) {
        this.showDelayMillis = showDelayMillis;
    }
}
