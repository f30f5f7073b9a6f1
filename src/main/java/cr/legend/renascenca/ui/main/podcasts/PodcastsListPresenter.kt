package cr.legend.renascenca.ui.main.podcasts

import android.content.Context
import cr.legend.base.framework.dao.model.Paging
import cr.legend.renascenca.base.Pagination
import cr.legend.renascenca.base.RenascencaPagingBasePresenter
import cr.legend.renascenca.dao.PodcastsDAO
import cr.legend.renascenca.dao.RestPodcastsDAO
import cr.legend.renascenca.dao.events.PodcastCategoryEvent
import cr.legend.renascenca.dao.events.PodcastEpisodesEvent
import cr.legend.renascenca.dao.models.PodcastEpisodeModel
import cr.legend.renascenca.dao.models.PodcastItemModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Podcasts List Presenter - Implementation of the logic executed in Podcasts List Screen. Here is where the data-model is accessed and the
 * information is given to the user interface. When any other business needs additional to the na√Øve data model processing, it should appear
 * here.
 */
class PodcastsListPresenter(ctx: Context?, view: PodcastsListContract.View)
    : RenascencaPagingBasePresenter<PodcastsListContract.View>(ctx, view), PodcastsListContract.Presenter {

    // Before the first page arrives the framework's plain Paging stands, which knows no next page.
    override fun getPaging(): Paging = super.getPaging()

    private var categoryId: String? = null
    private var podcast: PodcastItemModel? = null
    private var wipeData: Boolean = false
    private val podcastsDAO: RestPodcastsDAO by lazy {
        PodcastsDAO.getInstance(context)
    }
    private val podcasts: MutableList<PodcastItemModel> by lazy {
        mutableListOf<PodcastItemModel>()
    }

    private fun setWipeData(value: Boolean) {
        if (value) {
            podcasts.clear()
        }

        wipeData = value
    }

    /**
     * Eventbus callback to process an event correspondent to podcasts categories of a specific category.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PodcastCategoryEvent) {
        // Events from other DAO instances are ignored, so this presenter reacts only to its own
        // requests.
        if (event.isFromDAO(podcastsDAO)) {

            isRequesting = false

            if (event.isSuccess) {

                // Paging is saved before the empty check, so an empty page still updates hasNext.
                paging = event.paging as Pagination

                // An empty page shows the empty view only when no earlier pages were loaded.
                if (event.items.isNullOrEmpty() && podcasts.isEmpty()) {
                    view.showEmptyView()
                    return
                }

                // Pages accumulate; the list is only reset by requestItems with wipeData set to
                // true.
                event.items?.let { podcasts.addAll(it) }
                // A copy is passed so the view never holds the mutable list.
                view.onItemsReceived(podcasts.toList())
                view.showContent()
            } else {
                processError (event.error)
            }
        }
    }

    /**
     * Eventbus callback to process an event correspondent to episodes from a podcast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PodcastEpisodesEvent) {
        if (event.isFromDAO(podcastsDAO)) {
            if (event.isSuccess) {

                // An empty episode list is reported the same way as a failed request.
                if (event.episodes.isNullOrEmpty()) {
                    view.onPodcastEpisodesError()
                    return
                }

                // Uses the podcast saved by requestEpisodes; if two requests overlap, the most
                // recent podcast is paired with whichever response arrives.
                view.onPodcastsEpisodesReceived(podcast!!, event.episodes!!)
            } else {
                view.onPodcastEpisodesError()
            }
        }
    }

    override fun requestItems(id: String, wipeData: Boolean) {
        // Clearing happens before the request, so the next success replaces the list instead of
        // appending to it.
        setWipeData(wipeData)
        categoryId = id
        isRequesting = true
        view.showLoading()
        podcastsDAO.getCategory(id, dao = podcastsDAO)
    }

    override fun requestItemsNextPage() {
        isRequesting = true
        // requesting is set even when there is no next page, and only an incoming event resets it.
        if (paging.hasNext()) {
            // The next page offset is parsed as an integer; a non-numeric offset throws
            // NumberFormatException. categoryId must already have been set by requestItems.
            podcastsDAO.getCategory(categoryId!!, Integer.parseInt(paging.nextPageOffset), dao = podcastsDAO)
        } else {
            view.onLastPageReached()
        }
    }

    override fun requestEpisodes(item: PodcastItemModel) {
        podcast = item
        podcast?.let {
            // At most 100 episodes are fetched for playback.
            podcastsDAO.getEpisodes(it.id, limit = 100, dao = podcastsDAO)
        }
    }

}
