/*
 * Action that switches an audio view to its not-playing state.
 */
package cr.legend.renascenca.ui.main.news.details

import cr.legend.renascenca.widgets.FeedAudioView

internal object HeaderVideoStopAction : (FeedAudioView) -> Unit {

    override fun invoke(media: FeedAudioView) {
        media.updateState(isPlaying = false)
    }
}
