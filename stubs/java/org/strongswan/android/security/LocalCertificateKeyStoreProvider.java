/* Stand-in for the strongSwan VPN client app (org.strongswan.android.security): the security
 * provider that makes the app's own certificate store available as KeyStore type
 * "LocalCertificateStore" (see LocalCertificateKeyStoreSpi). */
package org.strongswan.android.security;

import java.security.Provider;

public class LocalCertificateKeyStoreProvider extends Provider {
    private static final long serialVersionUID = 1L;

    public LocalCertificateKeyStoreProvider() {
        super("LocalCertificateKeyStoreProvider", 1.0, "KeyStore provider for local certificates");
        put("KeyStore.LocalCertificateStore", LocalCertificateKeyStoreSpi.class.getName());
    }
}
