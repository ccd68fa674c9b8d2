package com.selrorex.model.application;

/**
 * Answer to the rate prompt; stored by name. YES is final, LATER asks again, NONE is unanswered.
 */
public enum Rate {
    NONE,
    YES,
    LATER
}
