// Stand-in for Google Mobile Ads (com.google.android.gms.ads.interstitial.InterstitialAd): a loaded
// full-screen ad.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * No static load or getAdUnitId here, unlike the SDK.
 */
public abstract class InterstitialAd {
    public abstract void setImmersiveMode(boolean immersiveMode);

    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
