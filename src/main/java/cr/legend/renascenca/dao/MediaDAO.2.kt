package cr.legend.renascenca.dao

import android.support.v4.media.MediaMetadataCompat
import cr.legend.renascenca.dao.models.RadioModel

/**
 * Provides the [MediaMetadataCompat] version of the Radio Station.
 *
 * @return A [MediaMetadataCompat] with the radio fields.
 */
fun RadioModel.toMediaMetadata() : MediaMetadataCompat {
    // Each radio field is stored under its own metadata key, so a reader must use these exact key
    // strings to get the values back.
    return MediaMetadataCompat.Builder().apply {
        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, uid)
        putString("cr.legend.rr.radio_number", number)
        // Metadata holds no booleans, so the default flag is stored as a long: 1 when true, 0 when
        // false.
        putLong("cr.legend.rr.radio_default", if(default) 1L else 0L)
        // Every radio entry is tagged with type 2 under this key.
        putLong("RRProvider.metadata.key.type", 2L)
        putString("cr.legend.rr.radio_logo", logo)
        putString("cr.legend.rr.radio_source", streamUrl)
        putString("cr.legend.rr.radio_name", name)
        putString("cr.legend.rr.radio_type_id", type.id)
        putString("cr.legend.rr.radio_type_name", type.name)
    }.build()
}
