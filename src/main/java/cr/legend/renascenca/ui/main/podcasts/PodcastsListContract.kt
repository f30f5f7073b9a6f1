package cr.legend.renascenca.ui.main.podcasts

import cr.legend.renascenca.dao.models.PodcastEpisodeModel
import cr.legend.renascenca.dao.models.PodcastItemModel
import cr.legend.renascenca.ui.main.base.BaseListContract

/**
 * Contract between View and Presenter for a Podcast List Screen.
 * It will hold all methods (open) and properties (val) that are common to View and/or Presenter.
 *
 * @see BaseListContract
 * @see PodcastsListFragment
 */
interface PodcastsListContract {

    /**
     * Contract between View and Presenter for a Podcast List Screen.
     * It will hold all methods (open) and properties (val) that are common to View and/or Presenter.
     *
     * @see BaseListContract
     */
    interface View : BaseListContract.View<PodcastItemModel> {

        /**
         * Delivers the episodes together with the podcast they belong to, so the view can match
         * the result to the item that was tapped.
         */
        fun onPodcastsEpisodesReceived(podcast: PodcastItemModel, episodes: List<PodcastEpisodeModel>)

        fun onPodcastEpisodesError()

        /**
         * Podcast lists do nothing when the first page is reached; implementers need not override
         * this.
         */
        override fun onFirstPageReached() { /* no op - leave empty */ }

    }

    /**
     * Contract between View and Presenter for a Podcast List Screen.
     * It will hold all methods (open) and properties (val) that are common to View and/or Presenter.
     *
     * @see BaseListContract
     */
    interface Presenter : BaseListContract.Presenter{

        /**
         * The answer comes back through onPodcastsEpisodesReceived or onPodcastEpisodesError on
         * the View.
         */
        fun requestEpisodes(item: PodcastItemModel)
    }
}
