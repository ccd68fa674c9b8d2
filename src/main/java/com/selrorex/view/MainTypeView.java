/*
 * Declares no methods; MainFreeView, MainPremiumView and MainTrialView extend it as a common type.
 */
package com.selrorex.view;

public interface MainTypeView {
}
