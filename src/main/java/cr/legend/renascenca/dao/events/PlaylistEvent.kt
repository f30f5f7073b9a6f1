package cr.legend.renascenca.dao.events

import android.support.v4.media.MediaMetadataCompat

/**
 * Event carrying a playlist.
 */
class PlaylistEvent(val playlist: List<MediaMetadataCompat> = listOf())
