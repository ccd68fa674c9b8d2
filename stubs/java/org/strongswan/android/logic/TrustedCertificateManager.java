/* Stand-in for the strongSwan VPN client app (org.strongswan.android.logic): upstream caches the
 * trusted CA certificates (system, user and local store) for the engine. The stand-in engine checks
 * no server certificate, so there is no cache to refresh and load() does nothing. */
package org.strongswan.android.logic;

public final class TrustedCertificateManager {
    private static final TrustedCertificateManager INSTANCE = new TrustedCertificateManager();

    private TrustedCertificateManager() {
    }

    public static TrustedCertificateManager getInstance() {
        return INSTANCE;
    }

    /** Reloads the certificates; returns this, as upstream. */
    public TrustedCertificateManager load() {
        // nothing cached (see the comment at the top)
        return this;
    }
}
