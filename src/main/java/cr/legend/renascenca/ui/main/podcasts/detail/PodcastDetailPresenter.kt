/*
 * Loads a podcast's episodes page by page and, on request, its details, then passes the results to
 * the detail view. Requests go out through the podcasts DAO, and the answers come back as
 * event-bus events on the main thread. Each handler drops events for which isFromDAO(podcastsDAO)
 * is false. Each successful page is appended to one list, so every onEpisodesReceived call carries
 * all episodes loaded so far. isRequesting is set when a request starts and cleared when an
 * episodes event arrives.
 */
package cr.legend.renascenca.ui.main.podcasts.detail

import android.content.Context
import cr.legend.base.framework.dao.model.Paging

import cr.legend.renascenca.base.Pagination
import cr.legend.renascenca.base.RenascencaPagingBasePresenter
import cr.legend.renascenca.dao.PodcastsDAO
import cr.legend.renascenca.dao.RestPodcastsDAO
import cr.legend.renascenca.dao.events.PodcastEpisodesEvent
import cr.legend.renascenca.dao.events.PodcastEvent
import cr.legend.renascenca.dao.models.PodcastEpisodeModel
import cr.legend.renascenca.dao.models.PodcastItemModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PodcastDetailPresenter(
    ctx: Context?,
    view: PodcastDetailContract.View,
    private val podcast: PodcastItemModel,
) : RenascencaPagingBasePresenter<PodcastDetailContract.View>(ctx, view), PodcastDetailContract.Presenter {

    companion object {
        const val TAG = "PodcastDetailPresenter"
    }

    private val podcastsDAO: RestPodcastsDAO = PodcastsDAO.getInstance(context)

    private val episodes = mutableListOf<PodcastEpisodeModel>()
    /**
     * Read-only view of the same list, so it reflects later appends.
     */
    val allEpisodes: List<PodcastEpisodeModel> get() = episodes

    override fun getEpisodes(requestPodcastInfo: Boolean) {
        isRequesting = true

        view.showLoading()
        // offset and limit keep their defaults
        podcastsDAO.getEpisodes(podcast.id, dao = podcastsDAO)
        if (requestPodcastInfo)
            // Answered by a separate PodcastEvent, independent of the episodes reply.
            podcastsDAO.getPodcast(podcast.id, podcastsDAO)
    }

    override fun getEpisodesNextPage() {
        isRequesting = true
        // When no page is left, the view is told the last page is reached and no request is sent.
        if (paging.hasNext()) {
            podcastsDAO.getEpisodes(podcast.id, paging.nextPageOffset.toInt(), dao = podcastsDAO)
        } else {
            view.onLastPageReached()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(it: PodcastEvent) {
        if (!it.isFromDAO(podcastsDAO))
            return // not for me

        // Failed detail requests are dropped without showing an error.
        if (!it.isSuccess)
            return

        view.setDetails(it.item!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(it: PodcastEpisodesEvent) {
        if (!it.isFromDAO(podcastsDAO))
            return // not for me

        isRequesting = false

        if (it.isSuccess) {
            // Stored so getEpisodesNextPage can read hasNext and nextPageOffset from this reply.
            paging = it.paging as Pagination
            val episodes = it.episodes
            // A null or empty page shows the empty view and returns, leaving earlier episodes in
            // the list.
            if (episodes == null || episodes.isEmpty()) {
                view.showEmptyView()
                return
            }

            this.episodes.addAll(episodes)
            // A copy, so later appends don't change the list the view already holds.
            view.onEpisodesReceived(this.episodes.toList())

            view.showContent()
        } else {
            processError(it.error)
        }
    }

    // Before the first page arrives the framework's plain Paging stands, which knows no next page.
    override fun getPaging(): Paging {
        return super.getPaging()
    }
}
