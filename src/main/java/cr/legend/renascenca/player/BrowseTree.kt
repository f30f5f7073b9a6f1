/*
 * Keeps an in-memory tree of media items keyed by parent path, filled by put and read through the
 * get operator. Each incoming item whose media ID is already a key is appended under that ID.
 * Otherwise a copy of a fixed set of its fields is appended under the given path, or under
 * AUTO_BROWSABLE_ROOT when the path is null. All callers share one map through the lazily created
 * singleton, so items build up across calls.
 */
package cr.legend.renascenca.player

import android.support.v4.media.MediaMetadataCompat
import androidx.core.net.toUri

/**
 * Default parent key that put uses when no path is given.
 */
const val AUTO_BROWSABLE_ROOT = "auto_root"

class BrowseTree private constructor() {
    companion object {
        // Singleton implementation
        val singleton by lazy {
            BrowseTree()
        }
    }

    /**
     * Maps each parent key to its children in insertion order; nothing here ever removes entries.
     */
    private val mediaIdToChildren = mutableMapOf<String, MutableList<MediaMetadataCompat>>()

    /**
     * Returns null for a key that has never received children.
     */
    operator fun get(mediaId: String) = mediaIdToChildren[mediaId]

    /**
     * Same as put; this lets callers write tree[path] = items.
     */
    operator fun set(path: String?, data: List<MediaMetadataCompat>) = put(path, data)

    fun put(path: String?, data: List<MediaMetadataCompat>) {
        data.forEach { mediaItem ->
            val mediaId = mediaItem.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
            // A non-null list means this item's ID is already a parent key, so the item joins that
            // ID's children instead of going under the path.
            val mediaItems = mediaIdToChildren[mediaId]
            if (mediaItems != null) {
                mediaItems.add(mediaItem)
            } else {
                buildAlbumRoot(path ?: AUTO_BROWSABLE_ROOT, mediaItem)
            }
        }
    }

    /**
     * Copies the listed metadata keys onto a new item and appends it under path. Missing string
     * keys copy as null, and missing long keys copy as 0.
     */
    private fun buildAlbumRoot(path: String, mediaItem: MediaMetadataCompat) {
        val albumMetadata = MediaMetadataCompat.Builder()

        val mediaId = mediaItem.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        albumMetadata.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
        albumMetadata.putString(
            MediaMetadataCompat.METADATA_KEY_TITLE,
            mediaItem.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
        )
        albumMetadata.putString(
            MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE,
            mediaItem.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
        )
        albumMetadata.putString(
            MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
            mediaItem.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)
        )
        // Calling toUri then toString reparses the URI string; a null value stays null.
        albumMetadata.putString(
            MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
            mediaItem.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)
                ?.toUri()?.toString()
        )
        albumMetadata.putLong(
            MediaMetadataCompat.METADATA_KEY_DURATION,
            mediaItem.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
        )
        albumMetadata.putBitmap(
            MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
            mediaItem.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART)
        )
        albumMetadata.putString(
            MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
            mediaItem.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI)?.toUri()?.toString()
        )
        albumMetadata.putString(
            MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
            mediaItem.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)?.toUri()?.toString()
        )
        albumMetadata.putLong(
            "com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS",
            mediaItem.getLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS")
                .toInt().toLong()
        )
        albumMetadata.putLong(
            "RRProvider.metadata.key.ia_auto_data",
            mediaItem.getLong("RRProvider.metadata.key.ia_auto_data")
        )
        albumMetadata.putString(
            "RRProvider.metadata.key.parent_id",
            mediaItem.getString("RRProvider.metadata.key.parent_id")
        )
        albumMetadata.putString(
            "cr.legend.rr.radio_number",
            mediaItem.getString("cr.legend.rr.radio_number")
        )
        albumMetadata.putString(
            "RRProvider.metadata.key.date",
            mediaItem.getString("RRProvider.metadata.key.date")
        )
        albumMetadata.putLong(
            "RRProvider.metadata.key.type",
            mediaItem.getLong("RRProvider.metadata.key.type")
        )

        // Gets or creates the list; writing it back is what stores a newly created list.
        val mediaItems = mediaIdToChildren[path] ?: mutableListOf()
        mediaItems.add(albumMetadata.build())
        mediaIdToChildren[path] = mediaItems
    }
}
