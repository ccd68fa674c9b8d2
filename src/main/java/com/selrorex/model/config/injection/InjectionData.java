package com.selrorex.model.config.injection;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the config injections; the subtype is chosen by the "type" key through InjectionMapper,
 * so no field here may be serialized as "type". The name says where the injection is bound (one
 * of the Injection.NAME_* values).
 */
public abstract class InjectionData {
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
