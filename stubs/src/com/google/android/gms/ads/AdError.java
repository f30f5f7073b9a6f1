// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdError): no served version of
// play-services-ads has this API and resolves here (see README). An error's code and message.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
