/* Stand-in for the strongSwan VPN client app (org.strongswan.android.data): the kind of VPN a
 * profile describes. Upstream has more types (certificate, EAP-TLS, BYOD); the app uses only
 * IKEv2 with EAP (username and password). */
package org.strongswan.android.data;

public enum VpnType {
    IKEV2_EAP
}
