/*
 * Each call builds a new episode-list decorator from the given context and the media-list divider
 * height dimension resource.
 */
package cr.legend.renascenca.widgets

import android.content.Context

import cr.legend.renascenca.R
import cr.legend.renascenca.utils.decorator.PodcastEpisodesListDecorator

class EpisodeItemDecorationProvider(private val context: Context): () -> (PodcastEpisodesListDecorator) {
    override fun invoke(): PodcastEpisodesListDecorator {
        return PodcastEpisodesListDecorator(
            context,
            R.dimen.media_list_divider_height
        )
    }
}
