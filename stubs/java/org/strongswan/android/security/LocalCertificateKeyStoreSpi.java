/* Stand-in for the strongSwan VPN client app (org.strongswan.android.security): the KeyStore
 * implementation behind "LocalCertificateStore". It holds certificates only (no keys), one DER
 * file per certificate in the app's files directory, so entries persist. The alias given when a
 * certificate is stored is ignored: the alias is "local:" plus the SHA-1 of the certificate's
 * subject, so a certificate replaces a stored one with the same subject. */
package org.strongswan.android.security;

import android.content.Context;

import org.strongswan.android.StrongswanVpnClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

public class LocalCertificateKeyStoreSpi extends KeyStoreSpi {
    private static final String ALIAS_PREFIX = "local:";
    private static final String DIRECTORY = "certificates" + File.separator + "local";

    private File mDirectory;

    @Override
    public void engineLoad(InputStream stream, char[] password) throws IOException {
        // The store lives in the app's files; there is nothing to read from a stream.
        if (stream != null) {
            throw new IOException("LocalCertificateStore is loaded without a stream");
        }
        // The library reaches the app's context through the client, as upstream through its
        // application class.
        Context context = StrongswanVpnClient.getContext();
        if (context == null) {
            throw new IOException("no context for the local certificate store");
        }
        File directory = new File(context.getFilesDir(), DIRECTORY);
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        mDirectory = directory;
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
        throw new UnsupportedOperationException("entries are stored as they are set");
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
        File file = fileFor(alias);
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            byte[] data = readAll(file);
            return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(data));
        } catch (IOException | CertificateException e) {
            return null;
        }
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        File file = fileFor(alias);
        return file != null && file.isFile() ? new Date(file.lastModified()) : null;
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("LocalCertificateStore holds no keys");
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("LocalCertificateStore holds no keys");
    }

    /** The alias argument is ignored (see the comment at the top). */
    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        if (!(cert instanceof X509Certificate)) {
            throw new KeyStoreException("only X.509 certificates are supported");
        }
        if (mDirectory == null) {
            throw new KeyStoreException("LocalCertificateStore is not loaded");
        }
        File file = fileFor(aliasOf((X509Certificate) cert));
        try {
            byte[] data = cert.getEncoded();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException | CertificateEncodingException e) {
            throw new KeyStoreException("cannot store certificate", e);
        }
    }

    @Override
    public void engineDeleteEntry(String alias) throws KeyStoreException {
        File file = fileFor(alias);
        if (file != null && file.isFile() && !file.delete()) {
            throw new KeyStoreException("cannot delete " + alias);
        }
    }

    /** A snapshot: entries may be deleted while the result is walked. */
    @Override
    public Enumeration<String> engineAliases() {
        List<String> aliases = new ArrayList<>();
        String[] names = mDirectory != null ? mDirectory.list() : null;
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                aliases.add(ALIAS_PREFIX + name);
            }
        }
        return Collections.enumeration(aliases);
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        File file = fileFor(alias);
        return file != null && file.isFile();
    }

    @Override
    public int engineSize() {
        String[] names = mDirectory != null ? mDirectory.list() : null;
        return names != null ? names.length : 0;
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        return false;
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return engineContainsAlias(alias);
    }

    /** The alias under which this very certificate is stored, or null. */
    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        if (!(cert instanceof X509Certificate)) {
            return null;
        }
        String alias;
        try {
            alias = aliasOf((X509Certificate) cert);
        } catch (KeyStoreException e) {
            return null;
        }
        return cert.equals(engineGetCertificate(alias)) ? alias : null;
    }

    private static String aliasOf(X509Certificate cert) throws KeyStoreException {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(cert.getSubjectX500Principal().getEncoded());
            StringBuilder hex = new StringBuilder(ALIAS_PREFIX);
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new KeyStoreException(e);
        }
    }

    /** The file of an alias; null for a foreign alias or before load(). */
    private File fileFor(String alias) {
        if (mDirectory == null || alias == null || !alias.startsWith(ALIAS_PREFIX)) {
            return null;
        }
        String name = alias.substring(ALIAS_PREFIX.length());
        if (name.isEmpty() || name.contains(File.separator) || name.startsWith(".")) {
            return null;
        }
        return new File(mDirectory, name);
    }

    private static byte[] readAll(File file) throws IOException {
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            byte[] data = new byte[(int) in.length()];
            in.readFully(data);
            return data;
        } finally {
            in.close();
        }
    }
}
