package cr.legend.renascenca.dao

import android.content.Context
import android.support.v4.media.MediaMetadataCompat

import cr.legend.internal.player.provider.MusicProviderSource
import cr.legend.renascenca.dao.models.RadioModel
import cr.legend.renascenca.player.RenascencaMusicProvider

import org.joda.time.DateTime

/**
 * Class responsible to fetch the media (audio streams).
 */
interface MediaDAO : MusicProviderSource {
    companion object {
        /**
         * Returns the implementation to fetch from API.
         *
         * @param ctx to fetch the songs.
         *
         * @return instance of the proper implementation to return songs.
         */
        fun getInstance(ctx: Context): MediaDAO {
            // Always returns a new RestMediaDAO; callers needing shared state must keep the
            // instance themselves.
            return RestMediaDAO(ctx)
        }
    }

    /**
     *  Stores to bottomMenu player the media to be played by the singular audio player.
     *
     *  @param audioId audio to play.
     *  @param audioUrl audio url to play.
     *  @param imageUrl audio image url to play.
     *  @param mediaTitle media title to show in Notification and MediaSession.
     */
    fun setExternalMedia(
            audioId: String,
            audioUrl: String,
            imageUrl: String?,
            mediaTitle: String
    )

    /**
     * Removes external media from bottomMenu player.
     */
    fun clearExternalMedia()

    /**
     * Fetches the external media id.
     */
    fun getExternalMediaId(): String?

    /**
     * Fetches the radios.
     */
    fun getRadios()

    /**
     * Fetches metadata for the radio number passed as an argument.
     *
     * @param radioNumber the radio number that should be fetched.
     * @param senderDAO to describe who is subscribing for the event.
     * @param startAutoPlay from listener.
     */
    fun getRadioMetadata(
        radioNumber: String,
        senderDAO: MediaDAO? = null,
        startAutoPlay: Boolean = false
    )

    /**
     * Holds the number of the radio currently selected, stored as a string and null when no radio
     * is set.
     */
    fun getCurrentRadioNumber(): String?

    fun setCurrentRadioNumber(number: String?)

    /**
     * Fetches the songs played between the given dates.
     *
     * @param senderDAO to describe who is subscribing for the event.
     */
    fun getSongsByTimeInterval(
        startDate: DateTime,
        endDate: DateTime,
        senderDAO: MediaDAO? = null
    )
}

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
        putLong("RRProvider.metadata.key.type", RenascencaMusicProvider.TYPE_LIVE)
        putString("cr.legend.rr.radio_logo", logo)
        putString("cr.legend.rr.radio_source", streamUrl)
        putString("cr.legend.rr.radio_name", name)
        putString("cr.legend.rr.radio_type_id", type.id)
        putString("cr.legend.rr.radio_type_name", type.name)
    }.build()
}
