/*
 * Defines the search screen's contract. The presenter runs keyword searches and reports whether
 * content is locked, and the view receives search results, a podcast's episode list or an episode
 * loading error.
 */
package cr.legend.renascenca.ui.main.search

import cr.legend.base.framework.BaseView
import cr.legend.renascenca.dao.models.PodcastEpisodeModel
import cr.legend.renascenca.dao.models.PodcastItemModel
import cr.legend.renascenca.dao.models.SearchModel

interface SearchContract {

    interface Presenter {

        fun search(keyword: String)

        fun isContentLocked(): Boolean
    }

    interface View : BaseView {

        fun showSearchResults(results: List<SearchModel>)

        fun onPodcastsEpisodesReceived(
            playingPodcastId: PodcastItemModel,
            episodes: List<PodcastEpisodeModel>?
        )

        fun onPodcastEpisodesError()
    }
}
