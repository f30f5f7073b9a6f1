/*
 * Receives a rebuilt MediaMetadataCompat entry when new live metadata arrives.
 */
package cr.legend.renascenca.player

import android.support.v4.media.MediaMetadataCompat

interface PoolingCallback {
    fun updateMetadata(metadata: MediaMetadataCompat)
}
