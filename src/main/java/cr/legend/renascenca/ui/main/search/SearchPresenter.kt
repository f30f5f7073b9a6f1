/*
 * Drives the search screen and the episode lookup for a podcast picked from its results, turning
 * DAO requests into view calls. A search shows loading and asks searchDAO; the answer returns on
 * the main thread as a SearchEvent. Episode lookup is a chain: requestEpisodes stores the id and
 * fetches the podcast, PodcastEvent stores the model and fetches its episodes, and
 * PodcastEpisodesEvent hands both to the view. requestEpisodes must run first, since both podcast
 * handlers read the lateinit id.
 */
package cr.legend.renascenca.ui.main.search

import android.content.Context

import cr.legend.renascenca.base.RenascencaBasePresenter
import cr.legend.renascenca.dao.PodcastsDAO
import cr.legend.renascenca.dao.SearchDAO
import cr.legend.renascenca.dao.UserDAO
import cr.legend.renascenca.dao.events.PodcastEpisodesEvent
import cr.legend.renascenca.dao.events.PodcastEvent
import cr.legend.renascenca.dao.events.SearchEvent
import cr.legend.renascenca.dao.models.PodcastItemModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchPresenter(context: Context?, view: SearchContract.View)
    : RenascencaBasePresenter<SearchContract.View>(context, view), SearchContract.Presenter {

    private val userDAO by lazy { UserDAO.getInstance(getContext()) }
    private val searchDAO = SearchDAO.getInstance(getContext())
    private val podcastsDAO by lazy { PodcastsDAO.getInstance(getContext()) }

    /**
     * Set by requestEpisodes and read by both podcast handlers; reading it before any request
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var playingPodcastId: String
    private lateinit var playingPodcast: PodcastItemModel

    /**
     * Content counts as locked exactly when no user is logged in.
     */
    override fun isContentLocked(): Boolean = !userDAO.isUserLoggedIn

    override fun search(keyword: String) {
        view.showLoading()
        searchDAO.shortSearch(keyword, dao = searchDAO)
    }

    fun requestEpisodes(id: String) {
        playingPodcastId = id
        podcastsDAO.getPodcast(playingPodcastId, podcastsDAO)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SearchEvent) {
        if (!event.isFromDAO(searchDAO)) return
        if (event.isSuccess()) {
            if (event.isContentEmpty())
                view.showEmptyView()
            else {
                // A successful result with null searchGroups also falls back to the empty view.
                event.searchGroups?.run {
                    view.showSearchResults(this)
                    view.showContent()
                } ?: view.showEmptyView()
            }
        } else
            processError(event.getError())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PodcastEvent) {
        if (!event.isFromDAO(podcastsDAO)) return
        if (event.isSuccess()) {
            // A podcast whose id differs from the one last requested is dropped without any view
            // call, so only the latest request continues the chain.
            if (event.item?.id == playingPodcastId) {
                event.item?.let { playingPodcast = it }
                podcastsDAO.getEpisodes(playingPodcastId, dao = podcastsDAO)
            }
        } else view.onPodcastEpisodesError()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PodcastEpisodesEvent) {
        if (!event.isFromDAO(podcastsDAO)) return
        if (event.isSuccess()) {
            val episodes = event.episodes
            when {
                episodes == null -> view.onPodcastEpisodesError()
                // An empty list is accepted; only a first episode from another podcast is rejected
                episodes.firstOrNull()?.let { it.podcastId != playingPodcastId } == true -> view.onPodcastEpisodesError()
                else -> view.onPodcastsEpisodesReceived(playingPodcast, episodes)
            }
        } else view.onPodcastEpisodesError()
    }
}
