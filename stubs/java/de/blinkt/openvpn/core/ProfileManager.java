/* Stand-in for the OpenVPN for Android engine (de.blinkt.openvpn.core): keeps the temporary
 * (unsaved) profile that an embedding app hands to the launcher. */
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

public final class ProfileManager {
    private static VpnProfile tmpProfile;

    private ProfileManager() {
    }

    public static synchronized void setTemporaryProfile(Context context, VpnProfile profile) {
        tmpProfile = profile;
    }

    public static synchronized VpnProfile getTemporaryProfile() {
        return tmpProfile;
    }
}
