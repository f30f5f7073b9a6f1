/*
 * Groups the three settings needed to load a client certificate (its password, the protocol name
 * and the raw resource id of the certificate) and reports whether all of them are set.
 */
package cr.legend.retrofit.sslcertificate;

import android.text.TextUtils;

public class SSLConfiguration {
    private String sslP12Password;
    private String sslProtocol;
    private int sslClientCertResId;

    public SSLConfiguration(String sslP12Password, String sslProtocol, int sslClientCertResId) {
        this.sslP12Password = sslP12Password;
        this.sslProtocol = sslProtocol;
        this.sslClientCertResId = sslClientCertResId;
    }

    public String getSslP12Password() {
        return sslP12Password;
    }

    public String getSslProtocol() {
        return sslProtocol;
    }

    public int getSSLClientCertResId() {
        return sslClientCertResId;
    }

    /**
     * Valid only when the password and protocol are non-null and non-empty and the resource id is
     * not the -1 marker, for example ("pw", "TLS", -1) is invalid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(sslP12Password) && !TextUtils.isEmpty(sslProtocol) && sslClientCertResId != -1;
    }
}
