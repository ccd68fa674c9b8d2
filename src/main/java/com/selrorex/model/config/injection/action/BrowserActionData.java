package com.selrorex.model.config.injection.action;

import com.google.gson.annotations.SerializedName;

/**
 * Action chosen by the type value "browser": opens the urls in turn. Null if the key is absent.
 */
public final class BrowserActionData implements ActionData {
    @SerializedName("urls")
    private String[] urls;

    public String[] getUrls() {
        return urls;
    }
}
