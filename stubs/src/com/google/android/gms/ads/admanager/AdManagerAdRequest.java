// Stand-in for Google Mobile Ads (com.google.android.gms.ads.admanager.AdManagerAdRequest): an ad
// request and the error codes a failed load reports.
package com.google.android.gms.ads.admanager;

public final class AdManagerAdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdManagerAdRequest() {
    }

    public static final class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
