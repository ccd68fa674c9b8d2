/*
 * InjectionData subtype chosen when the JSON type is block. It carries optional pre and post
 * action steps read from the keys pre and post.
 */
package com.selrorex.model.config.injection;

import com.google.gson.annotations.SerializedName;

public final class BlockInjectionData extends InjectionData {
    /**
     * Null when the pre key is absent, so readers must check before use.
     */
    @SerializedName("pre")
    private BlockInjectionActionData preAction;

    @SerializedName("post")
    private BlockInjectionActionData postAction;

    public BlockInjectionActionData getPostAction() {
        return postAction;
    }

    public BlockInjectionActionData getPreAction() {
        return preAction;
    }

    public void setPostAction(BlockInjectionActionData postAction) {
        this.postAction = postAction;
    }

    public void setPreAction(BlockInjectionActionData preAction) {
        this.preAction = preAction;
    }
}
