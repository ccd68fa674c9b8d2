/*
 * Declares no methods and serves only as a marker type.
 */
package com.selrorex.view;

public interface DisconnectView {
}
