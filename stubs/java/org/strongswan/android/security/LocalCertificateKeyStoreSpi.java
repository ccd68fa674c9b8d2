/* Stand-in for the strongSwan VPN client app (org.strongswan.android.security): the KeyStore
 * implementation behind "LocalCertificateStore". It holds certificates only (no keys), in memory:
 * the stand-in engine reads no stored certificate. A certificate set without an alias gets one
 * derived from the certificate. */
package org.strongswan.android.security;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

public class LocalCertificateKeyStoreSpi extends KeyStoreSpi {
    private final Map<String, Certificate> mEntries = new LinkedHashMap<>();

    @Override
    public void engineLoad(InputStream stream, char[] password) {
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
    }

    @Override
    public Key engineGetKey(String alias, char[] password) {
        return null;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        return null;
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        return mEntries.get(alias);
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        return null;
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("LocalCertificateStore holds no keys");
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("LocalCertificateStore holds no keys");
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) {
        // Certificate.hashCode() is that of the encoded certificate.
        mEntries.put(alias != null ? alias : "local:" + Integer.toHexString(cert.hashCode()), cert);
    }

    @Override
    public void engineDeleteEntry(String alias) {
        mEntries.remove(alias);
    }

    /** A snapshot: entries may be deleted while the result is walked. */
    @Override
    public Enumeration<String> engineAliases() {
        return Collections.enumeration(new ArrayList<>(mEntries.keySet()));
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return mEntries.containsKey(alias);
    }

    @Override
    public int engineSize() {
        return mEntries.size();
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        return false;
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return mEntries.containsKey(alias);
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        for (Map.Entry<String, Certificate> entry : mEntries.entrySet()) {
            if (entry.getValue().equals(cert)) {
                return entry.getKey();
            }
        }
        return null;
    }
}
