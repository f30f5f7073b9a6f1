/*
 * Pairs a track id with metadata that can be swapped. Equality and hashing use the id only, so an
 * entry is still found in sets and maps after its metadata is replaced.
 */
package cr.legend.internal.player

import android.support.v4.media.MediaMetadataCompat

/**
 * Holds a track's metadata under a fixed id, so that the metadata can be replaced (for example with
 * art or a duration) while the entry keeps its identity.
 */
class MutableMediaMetadata(val trackId: String, var metadata: MediaMetadataCompat) {

    override fun equals(other: Any?): Boolean = other is MutableMediaMetadata && trackId == other.trackId

    override fun hashCode(): Int = trackId.hashCode()
}
