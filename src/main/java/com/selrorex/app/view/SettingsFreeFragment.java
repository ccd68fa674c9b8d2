/*
 * Free-user settings variant: shows the default location entry and hides the protocol and split
 * tunneling settings.
 */
package com.selrorex.app.view;

public final class SettingsFreeFragment extends SettingsTypeFragment {

    @Override
    protected boolean isDefaultLocationVisible() {
        return true;
    }

    @Override
    protected boolean isProtocolVisible() {
        return false;
    }

    @Override
    protected boolean isSplitTunnelingVisible() {
        return false;
    }
}
