/*
 * Predicate that selects views that are playing or whose tag equals mediaId.
 */
package cr.legend.renascenca.ui.main.news.details

import cr.legend.renascenca.widgets.FeedAudioView

internal class PlaybackMediaMatchFilter(private val mediaId : String) : (FeedAudioView) -> Boolean {

    override fun invoke(media: FeedAudioView) = media.isPlayingAudio || mediaId == media.tag
}
