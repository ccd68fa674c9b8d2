/*
 * Gson-mapped settings for a repeated request to a URL: whether it runs, a start delay, a connect
 * timeout, and a repeat count and interval. Each field is bound to its JSON key by
 * @SerializedName, so renaming a Java field keeps the wire format, but changing an annotation
 * value stops existing JSON from being read. Absent keys leave false, null or 0.
 */
package com.selrorex.model.config;

import com.google.gson.annotations.SerializedName;

public class IpAddressCheck {
    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("url")
    private String url;

    @SerializedName("delayMillis")
    private long delayMillis;

    @SerializedName("connectTimeoutMillis")
    private long connectTimeoutMillis;

    /**
     * Nothing here checks the range, so a zero or negative count or interval is stored as given.
     */
    @SerializedName("repeatMaxCount")
    private int repeatMaxCount;

    @SerializedName("repeatIntervalMillis")
    private long repeatIntervalMillis;

    public long getConnectTimeoutMillis() {
        return connectTimeoutMillis;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public long getRepeatIntervalMillis() {
        return repeatIntervalMillis;
    }

    public int getRepeatMaxCount() {
        return repeatMaxCount;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setConnectTimeoutMillis(long connectTimeoutMillis) {
        this.connectTimeoutMillis = connectTimeoutMillis;
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRepeatIntervalMillis(long repeatIntervalMillis) {
        this.repeatIntervalMillis = repeatIntervalMillis;
    }

    public void setRepeatMaxCount(int repeatMaxCount) {
        this.repeatMaxCount = repeatMaxCount;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
