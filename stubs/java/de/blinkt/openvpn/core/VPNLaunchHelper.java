/* Stand-in for the OpenVPN for Android engine (de.blinkt.openvpn.core): starts the engine for a
 * profile. Upstream starts OpenVPNService, which runs the openvpn binary; the stand-in runs its
 * simulated tunnel in-process (see OpenVPNService). */
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

public final class VPNLaunchHelper {
    private VPNLaunchHelper() {
    }

    /** Returns at once; the states follow through VpnStatus from a background thread. */
    public static void startOpenVpn(VpnProfile startprofile, Context context) {
        OpenVPNService.startTunnel(startprofile);
    }
}
