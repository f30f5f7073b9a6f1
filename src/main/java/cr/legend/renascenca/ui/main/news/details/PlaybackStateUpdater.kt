/*
 * Action that sets each audio view's playing state to the value fixed at construction.
 */
package cr.legend.renascenca.ui.main.news.details

import cr.legend.renascenca.widgets.FeedAudioView

internal class PlaybackStateUpdater(private val isPlaying: Boolean) : (FeedAudioView) -> Unit {

    override fun invoke(media: FeedAudioView) {
        media.updateState(isPlaying = isPlaying)
    }
}
