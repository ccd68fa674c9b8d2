/* Stand-in for the OpenVPN for Android engine (de.blinkt.openvpn.core): upstream patches the
 * SecureRandom of Android 4.1-4.3. The stand-in generates no keys, so there is nothing to patch. */
package de.blinkt.openvpn.core;

public final class PRNGFixes {
    private PRNGFixes() {
    }

    public static void apply() {
        // nothing to fix: the stand-in engine does no cryptography
    }
}
