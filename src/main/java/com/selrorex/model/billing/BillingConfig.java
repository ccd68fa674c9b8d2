package com.selrorex.model.billing;

/**
 * Product ids from the config's "purchases" section: the active id for each offer plus the lists
 * of remove-timer and premium ids. A missing id stays null.
 */
public final class BillingConfig {
    private String activeRemoveTimerId;
    private String activePremiumMonthlyId;
    private String activePremiumYearlyId;
    private String activePremiumRemoveTimerId;
    private String activePremiumTrialId;
    private String[] removeTimerIds;
    private String[] premiumIds;

    /**
     * The one-time purchase that removes the timer (RemoveTimerFlow.PURCHASE).
     */
    public String getActiveRemoveTimerId() {
        return activeRemoveTimerId;
    }

    public void setActiveRemoveTimerId(String activeRemoveTimerId) {
        this.activeRemoveTimerId = activeRemoveTimerId;
    }

    public String getActivePremiumMonthlyId() {
        return activePremiumMonthlyId;
    }

    public void setActivePremiumMonthlyId(String activePremiumMonthlyId) {
        this.activePremiumMonthlyId = activePremiumMonthlyId;
    }

    public String getActivePremiumYearlyId() {
        return activePremiumYearlyId;
    }

    public void setActivePremiumYearlyId(String activePremiumYearlyId) {
        this.activePremiumYearlyId = activePremiumYearlyId;
    }

    /**
     * The subscription offered to remove the timer (RemoveTimerFlow.PREMIUM).
     */
    public String getActivePremiumRemoveTimerId() {
        return activePremiumRemoveTimerId;
    }

    public void setActivePremiumRemoveTimerId(String activePremiumRemoveTimerId) {
        this.activePremiumRemoveTimerId = activePremiumRemoveTimerId;
    }

    public String getActivePremiumTrialId() {
        return activePremiumTrialId;
    }

    public void setActivePremiumTrialId(String activePremiumTrialId) {
        this.activePremiumTrialId = activePremiumTrialId;
    }

    public String[] getRemoveTimerIds() {
        return removeTimerIds;
    }

    public void setRemoveTimerIds(String[] removeTimerIds) {
        this.removeTimerIds = removeTimerIds;
    }

    public String[] getPremiumIds() {
        return premiumIds;
    }

    public void setPremiumIds(String[] premiumIds) {
        this.premiumIds = premiumIds;
    }
}
