/*
 * Extends MainTypeView and adds no methods of its own.
 */
package com.selrorex.view;

public interface MainPremiumView extends MainTypeView {
}
