/*
 * Plain mutable holder for Google settings: two analytics ids, a custom dimension index for tags
 * and an on/off flag. All are left at Java defaults until set.
 */
package com.selrorex.model.config;

public final class GoogleConfig {
    private String analyticsId;
    /**
     * Stays 0 unless set, and nothing here checks its range.
     */
    private int tagsCustomDimensionIndex;
    private String referrerAnalyticsId;
    private boolean enabled;

    public String getAnalyticsId() {
        return analyticsId;
    }

    public String getReferrerAnalyticsId() {
        return referrerAnalyticsId;
    }

    public int getTagsCustomDimensionIndex() {
        return tagsCustomDimensionIndex;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAnalyticsId(String analyticsId) {
        this.analyticsId = analyticsId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setReferrerAnalyticsId(String referrerAnalyticsId) {
        this.referrerAnalyticsId = referrerAnalyticsId;
    }

    public void setTagsCustomDimensionIndex(int tagsCustomDimensionIndex) {
        this.tagsCustomDimensionIndex = tagsCustomDimensionIndex;
    }

}
