package cr.legend.renascenca.player

import android.support.v4.media.MediaMetadataCompat

import cr.legend.internal.player.utils.MediaIDHelper
import cr.legend.renascenca.dao.models.FeedMediaItemModel
import cr.legend.renascenca.dao.models.LiveModel
import cr.legend.renascenca.dao.models.PodcastEpisodeModel
import cr.legend.renascenca.dao.models.PodcastItemModel
import cr.legend.renascenca.dao.models.SearchItemModel

/**
 * The display title prefers the podcast title and falls back to contentTag when it is empty.
 */
fun PodcastEpisodeModel.toMetadata(podcastDetail: PodcastItemModel, titleFormat: String? = null, radioName: String? = null): MediaMetadataCompat {
    val mediaId = MediaIDHelper.createMediaID(id, "__BY_GENRE__", "podcast")
    val title =
        if (podcastDetail.title.isNotEmpty() == true)
            podcastDetail.title
        else
            contentTag

    val builder = MediaMetadataCompat.Builder()
        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, cover)
        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, this.title)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, this.title)
        .putString("cr.legend.rr.radio_source", url)
        .putString("RRProvider.metadata.key.date", date)
        .putString("RRProvider.metadata.key.show_image", podcastDetail.cover)
        .putString("RRProvider.metadata.key.show_title", title)
        .putLong("RRProvider.metadata.key.type", 4L)
        .putString("RRProvider.metadata.key.id", id)
        .putString("RRProvider.metadata.key.parent_id", podcastDetail.id)

    // With a format, the artist is the formatted podcast title, e.g. "By %s", or the radio name
    // when that title is empty; without one it is the raw podcast title.
    val artist = if (titleFormat != null) {
        if (podcastDetail.title.isNotEmpty()) {
            titleFormat.format(podcastDetail.title)
        } else {
            radioName
        }
    } else {
        podcastDetail.title
    }
    builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
    return builder.build()
}

/**
 * Type 16 with no parent id; differs from type 2, which isPlayingLiveContent treats as live.
 */
fun LiveModel.toMetadata(): MediaMetadataCompat {
    val mediaId = MediaIDHelper.createMediaID(id, "__BY_GENRE__", "which_song")
    return MediaMetadataCompat.Builder()
        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, cover)
        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
        .putString("cr.legend.rr.radio_source", url)
        .putString("RRProvider.metadata.key.date", date)
        .putString("RRProvider.metadata.key.id", id)
        .putString("RRProvider.metadata.key.parent_id", null)
        .putLong("RRProvider.metadata.key.type", 16L)
        .build()
 }

/**
 * Type 32 marks a search result; artist is passed through unchanged and may be null.
 */
fun SearchItemModel.toMetadata(artist: String?): MediaMetadataCompat {
    val mediaId = MediaIDHelper.createMediaID(id, "__BY_GENRE__", "search_result_podcast")
    return MediaMetadataCompat.Builder()
        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, cover)
        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
        .putString("cr.legend.rr.radio_source", url)
        .putString("RRProvider.metadata.key.date", date)
        .putString("RRProvider.metadata.key.id", id)
        .putString("RRProvider.metadata.key.parent_id", null)
        .putLong("RRProvider.metadata.key.type", 32L)
        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
        .build()
}

/**
 * Type 8 with no date, subtitle or artist, so those keys read as null.
 */
fun FeedMediaItemModel.toMetadata(): MediaMetadataCompat {
    val mediaId = MediaIDHelper.createMediaID(id, "__BY_GENRE__", "feed")
    return MediaMetadataCompat.Builder()
        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, cover)
        .putString("cr.legend.rr.radio_source", url)
        .putString("RRProvider.metadata.key.parent_id", null)
        .putString("RRProvider.metadata.key.id", id)
        .putLong("RRProvider.metadata.key.type", 8L)
        .build()
}
