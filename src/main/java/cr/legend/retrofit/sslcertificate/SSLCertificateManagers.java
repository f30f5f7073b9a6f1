/*
 * Holds the key managers and trust managers built for one SSL setup in a single mutable object, so
 * both arrays can be passed and replaced together.
 */
package cr.legend.retrofit.sslcertificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.TrustManager;

public class SSLCertificateManagers {

    private KeyManager[] mKeyManagers;
    private TrustManager[] mTrustManagers;

    /**
     * Stores the given arrays as they are; either may be null.
     */
    public SSLCertificateManagers(KeyManager[] keyManagers, TrustManager[] trustManagers) {
        mKeyManagers = keyManagers;
        mTrustManagers = trustManagers;
    }

    public KeyManager[] getKeyManagers() {
        return mKeyManagers;
    }

    public void setKeyManagers(KeyManager[] keyManagers) {
        mKeyManagers = keyManagers;
    }

    public TrustManager[] getTrustManagers() {
        return mTrustManagers;
    }

    public void setTrustManagers(TrustManager[] trustManagers) {
        mTrustManagers = trustManagers;
    }
}
