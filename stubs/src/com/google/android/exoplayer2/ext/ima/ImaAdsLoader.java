/*
 * Stand-in for ExoPlayer's IMA extension (com.google.android.exoplayer:extension-ima), which no
 * registry here serves. An ad server is not rebuilt: this loader logs the ad tag it is given and
 * answers with a playback state that holds no ads, so the content plays at once, once a player is set.
 */
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public final class ImaAdsLoader implements AdsLoader {
    private static final String TAG = "ImaAdsLoader";

    @Nullable
    private Player player;

    private ImaAdsLoader() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public ImaAdsLoader build() {
            return new ImaAdsLoader();
        }
    }

    @Override
    public void setPlayer(@Nullable Player player) {
        this.player = player;
    }

    @Override
    public void release() {
        player = null;
    }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
            AdViewProvider adViewProvider, EventListener eventListener) {
        // AdsLoader asks for the player to be set before it is prepared: there is none to play ads in.
        if (player == null) throw new IllegalStateException("Set the player before preparing it");
        Log.d(TAG, "Ad tag " + adTagDataSpec.uri + ": no ads");
        eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup,
            IOException exception) {
    }
}
