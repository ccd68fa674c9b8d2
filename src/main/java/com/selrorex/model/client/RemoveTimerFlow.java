package com.selrorex.model.client;

/**
 * How a free user removes the session timer. The config spells the flows "disabled", "premium",
 * "purchase" and "referer".
 */
public enum RemoveTimerFlow {

    /**
     * The timer cannot be removed; no remove-timer button is shown.
     */
    DISABLED,
    /**
     * Through the premium subscription product.
     */
    PREMIUM,
    /**
     * Through a one-time purchase.
     */
    PURCHASE,
    /**
     * By inviting others through the referrer link.
     */
    REFERRER

}
