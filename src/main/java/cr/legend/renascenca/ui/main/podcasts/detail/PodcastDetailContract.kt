/*
 * Defines how the podcast detail screen and its presenter talk: the presenter loads episodes a
 * page at a time, and the view receives podcast details and the episodes loaded so far.
 */
package cr.legend.renascenca.ui.main.podcasts.detail

import cr.legend.base.framework.PagingBaseView
import cr.legend.renascenca.dao.models.PodcastEpisodeModel
import cr.legend.renascenca.dao.models.PodcastItemModel

object PodcastDetailContract {
    interface Presenter {
        fun getEpisodes(requestPodcastInfo: Boolean = false)
        fun getEpisodesNextPage()
    }

    interface View : PagingBaseView{
        override fun onFirstPageReached() = Unit
        fun onEpisodesReceived(episodes: List<PodcastEpisodeModel>)
        fun setDetails(details: PodcastItemModel)
        fun setEpisodes(episodes: List<PodcastEpisodeModel>)
    }
}
