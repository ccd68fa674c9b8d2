/* Stand-in for the OpenVPN for Android engine (de.blinkt.openvpn.core): upstream keeps the
 * temporary (unsaved) profile that an embedding app hands to the launcher. The stand-in's launcher
 * takes the profile directly, so nothing is kept. */
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

public final class ProfileManager {
    private ProfileManager() {
    }

    public static void setTemporaryProfile(Context context, VpnProfile profile) {
        // nothing to keep: VPNLaunchHelper gets the profile itself
    }
}
