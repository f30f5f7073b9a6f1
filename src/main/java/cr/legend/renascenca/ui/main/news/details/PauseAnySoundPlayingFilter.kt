/*
 * Predicate that selects audio views which are currently playing audio.
 */
package cr.legend.renascenca.ui.main.news.details

import cr.legend.renascenca.widgets.FeedAudioView

internal object PauseAnySoundPlayingFilter : (FeedAudioView) -> Boolean {

    override fun invoke(media: FeedAudioView) = media.isPlayingAudio
}
