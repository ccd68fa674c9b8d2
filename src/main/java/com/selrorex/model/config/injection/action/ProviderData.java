/*
 * Gson-mapped provider entry with a type string, a unit id and an integer weight. It is used in
 * the providers arrays of the interstitial and rewarded video actions.
 */
package com.selrorex.model.config.injection.action;

import com.google.gson.annotations.SerializedName;

public final class ProviderData {
    @SerializedName("type")
    private String type;

    @SerializedName("unitId")
    private String unitId;

    /**
     * 0 when absent; no sign or range is checked.
     */
    @SerializedName("weight")
    private int weight;

    public String getType() {
        return type;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getWeight() {
        return weight;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
