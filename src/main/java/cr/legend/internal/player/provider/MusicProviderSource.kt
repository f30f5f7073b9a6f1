/*
 * Declares a single method that yields media metadata items for a caller to walk in order.
 */
package cr.legend.internal.player.provider

import android.support.v4.media.MediaMetadataCompat

/**
 * A source of playable media: the provider reads its catalog through this iterator.
 */
interface MusicProviderSource {
    fun iterator(): Iterator<MediaMetadataCompat>
}
