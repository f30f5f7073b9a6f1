package cr.legend.retrofit.sslcertificate;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collection;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds key managers and trust managers from a PKCS12 client certificate and a PEM trust store
 * stored as raw resources.
 */
public class SSLContextFactory {

    /**
     * Holder idiom: the instance is created on first use of getInstance, and class initialisation
     * makes that creation thread-safe.
     */
    private static class Loader {
        private static final SSLContextFactory INSTANCE = new SSLContextFactory();
    }

    private SSLContextFactory() {
    }

    public static SSLContextFactory getInstance() {
        return Loader.INSTANCE;
    }

    public SSLCertificateManagers makeSSLManagers(Context context, int sslCertResId, String sslCertPassword) throws Exception {
        return makeSSLManagers(context, sslCertResId, sslCertPassword, -1);
    }

    /**
     * A resource id of -1 skips that part: no client certificate leaves key managers null, and no
     * trust store resource falls back to the platform default trust anchors.
     */
    public SSLCertificateManagers makeSSLManagers(Context context, int sslCertResId, String sslCertPassword, int localTrustStoreResId) throws Exception {
        KeyManager[] keyManagers = null;
        if (sslCertResId != -1) {
            KeyStore keyStore = this.loadPKCS12KeyStore(context,
                    sslCertResId, sslCertPassword);
            KeyManagerFactory keyManagerFactory = KeyManagerFactory
                    .getInstance("X509");
            // The same password opens the PKCS12 file and its private key, so sslCertPassword must
            // not be null when sslCertResId is set.
            keyManagerFactory.init(keyStore, sslCertPassword.toCharArray());
            keyManagers = keyManagerFactory.getKeyManagers();
        }

        KeyStore trustStore = null;
        if (localTrustStoreResId != -1) {
            trustStore = this.loadPEMTrustStore(context, localTrustStoreResId);
        }
        // A null trustStore makes the factory use the system default trust store.
        TrustManager[] trustManagers = this.getTrustManagers(trustStore);

        return new SSLCertificateManagers(keyManagers, trustManagers);
    }

    public SSLCertificateManagers makeSSLManagers(Context context, int localTrustStoreResId) throws Exception {
        return makeSSLManagers(context, -1, null, localTrustStoreResId);
    }

    /**
     * Generate TrustManager[] from the given trustStore.
     *
     * @param trustStore The trustStore to get TrustManager.
     * @return The client TrustManager[]
     * @throws java.security.NoSuchAlgorithmException
     * @throws java.security.KeyStoreException
     */
    private TrustManager[] getTrustManagers(KeyStore trustStore) throws NoSuchAlgorithmException,
            KeyStoreException {
        String algorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(algorithm);
        trustManagerFactory.init(trustStore);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        // Callers can rely on exactly one X509TrustManager at index 0; any other result fails here
        // instead of later during the handshake.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:"
                    + Arrays.toString(trustManagers));
        }

        return trustManagers;
    }

    /**
     * Load PKCS12 KeyStore for given keyStore resource and password.
     *
     * @param context         Application context to set keyStore.
     * @param keyStoreResource KeyStore resource id.
     * @param keyStorePassword Password to access the keyStore resource.
     * @return The KeyStore for given resource.
     * @throws Exception
     */
    private KeyStore loadPKCS12KeyStore(Context context, int keyStoreResource, String keyStorePassword)
            throws Exception {
        KeyStore keyStore = null;
        InputStream keyStoreInputStream = null;
        try {
            keyStore = KeyStore.getInstance("PKCS12");
            keyStoreInputStream = context.getResources().openRawResource(keyStoreResource);
            // Throws if the password does not match the file or the data is not PKCS12.
            keyStore.load(keyStoreInputStream, keyStorePassword.toCharArray());
        } finally {
            // The stream is closed even when loading fails; a failure while closing is ignored so
            // it cannot hide the load error.
            if (keyStoreInputStream != null)
                try {
                    keyStoreInputStream.close();
                } catch (IOException ignored) {
                }
        }
        return keyStore;
    }

    /**
     * Load PEM trust store (encoded, base64, binary or DER) as trust.
     *
     * @param context              Application context to set keyStore.
     * @param localTrustStoreResId Resource Id of the localTrustStore to use.
     * @return A instance of KeyStore.
     * @throws Exception
     */
    private KeyStore loadPEMTrustStore(Context context, int localTrustStoreResId) throws Exception {
        // This password protects only the in-memory store created here, which is never written
        // out.
        char[] password = "password".toCharArray();
        KeyStore trustStore = newEmptyKeyStore(password);
        InputStream trustStoreStream = null;
        try {
            trustStoreStream = context.getResources().openRawResource(localTrustStoreResId);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // Reads every certificate in the resource, so one file may hold a whole chain or
            // bundle.
            Collection<? extends Certificate> certs = cf.generateCertificates(trustStoreStream);
            // An empty store would reject every server, so an empty resource is an error.
            if (certs.isEmpty()) {
                throw new IllegalArgumentException("expected non-empty set of trusted certificates");
            }
            int index = 0;
            for (Certificate cert : certs) {
                // Aliases are "0", "1", "2" and so on in read order, so each certificate gets its
                // own entry.
                String certAlias = Integer.toString(index++);
                trustStore.setCertificateEntry(certAlias, cert);
            }
        } finally {
            if (trustStoreStream != null) {
                try {
                    trustStoreStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return trustStore;
    }

    private KeyStore newEmptyKeyStore(char[] password) throws GeneralSecurityException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            InputStream in = null; // By convention, 'null' creates an empty key store.
            keyStore.load(in, password);
            return keyStore;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
