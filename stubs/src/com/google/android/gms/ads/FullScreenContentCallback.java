// Stand-in for Google Mobile Ads (com.google.android.gms.ads.FullScreenContentCallback): what a
// full-screen ad reports while it is shown.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
