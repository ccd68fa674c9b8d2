/*
 * Premium variant that overrides nothing, keeping every SettingsTypeFragment visibility default.
 */
package com.selrorex.app.view;

public final class SettingsPremiumFragment extends SettingsTypeFragment {
}
