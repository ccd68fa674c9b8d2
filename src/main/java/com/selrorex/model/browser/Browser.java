package com.selrorex.model.browser;

/**
 * Opens web pages for the injection actions.
 */
public interface Browser {

    /**
     * @return true if the page was opened
     */
    boolean openUrl(String url);

}
