/*
 * Loads author details by list index, caches them and pushes them to the view. Requests go through
 * the DAOs and the results come back through EventBus onEvent methods on the main thread, filtered
 * by the DAO they came from. The details cache is a SparseArray keyed by index and is rebuilt
 * whenever authors is replaced. currentIndex records the last author shown and is what
 * requestDataToShare uses, while podcast is set before an episode request so the episode event can
 * be paired with it.
 */
package cr.legend.renascenca.ui.main.schedule.authors

import android.content.Context
import android.util.SparseArray
import cr.legend.renascenca.R
import cr.legend.renascenca.base.RenascencaBasePresenter
import cr.legend.renascenca.dao.AuthorsDAO
import cr.legend.renascenca.dao.PodcastsDAO
import cr.legend.renascenca.dao.RestAuthorsDAO
import cr.legend.renascenca.dao.RestPodcastsDAO
import cr.legend.renascenca.dao.UserDAO
import cr.legend.renascenca.dao.events.AuthorEvent
import cr.legend.renascenca.dao.events.PodcastEpisodesEvent
import cr.legend.renascenca.dao.models.AuthorDetailsModel
import cr.legend.renascenca.dao.models.AuthorModel
import cr.legend.renascenca.dao.models.PodcastItemModel
import cr.legend.renascenca.dao.models.ScheduleShowModel
import cr.legend.renascenca.ui.main.schedule.programme.RelatedContentModel
import cr.legend.renascenca.ui.main.schedule.programme.toRelatedContent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AuthorsPresenter(
    ctx: Context?,
    view: AuthorsContract.View
) : RenascencaBasePresenter<AuthorsContract.View>(ctx, view), AuthorsContract.Presenter {

    companion object {
        /**
         * The presenter tag.
         */
        const val TAG = "AuthorsPresenter"
    }

    /**
     * Current user DAO.
     */
    private val userDAO: UserDAO by lazy {
        // Created on first use, which is the first isContentLocked call.
        UserDAO.getInstance(context)
    }

    /**
     * The authors DAO.
     */
    private var authorsDAO: RestAuthorsDAO = AuthorsDAO.getInstance(context)

    /**
     * The authors list recovered from service.
     */
    var authors: List<AuthorModel>? = null
        set(value) {
            // The cache is replaced with the list, because cached indices would point at authors
            // of the old list.
            authorsDetails = SparseArray(value?.size ?: 0)
            field = value
        }

    /**
     * The authors details.
     */
    private var authorsDetails: SparseArray<AuthorDetailsModel>? = null

    /**
     * Selected [PodcastItemModel] for showing episodes.
     */
    private lateinit var podcast: PodcastItemModel

    /**
     * The podcasts DAO.
     */
    private var podcastsDAO: RestPodcastsDAO = PodcastsDAO.getInstance(context)

    /**
     * Current showing author index.
     */
    private var currentIndex = 0

    /**
     * Returns if this content should be locked.
     */
    override fun isContentLocked(): Boolean {
        return !userDAO.isUserLoggedIn
    }

    /**
     * Override
     */
    override fun getAuthorDetails(index: Int) {
        view.showLoading()
        if (authors.isNullOrEmpty()) {
            view.showEmptyView()
            return
        }

        // Use cached details or get information from DAO.
        authors?.get(index)?.let {
            // index must lie within authors, since List.get throws otherwise; a cached entry is
            // shown at once without a service call.
            val authorDetails = authorsDetails?.get(index)
            if (authorDetails != null) {
                showData(authorDetails)
                currentIndex = index
            } else {
                // The index travels with the request and comes back in AuthorEvent, so the reply
                // is cached and currentIndex is updated only when it arrives.
                authorsDAO.getAuthor(it.id, index)
            }
        } ?: view.showGenericErrorView("")
    }

    /**
     * Override
     */
    override fun requestEpisodes(index: Int, podcastId: String) {
        // If the details for index are not cached or hold no such podcast, nothing is requested
        // and the view gets no callback.
        val foundPodcast = findAuthorPodcast(index, podcastId)
        if (foundPodcast != null) {
            requestEpisodes(foundPodcast)
        }
    }

    /**
     * Override
     */
    override fun requestEpisodes(item: PodcastItemModel) {
        // Stored here because the episode event carries only the episodes, and onEvent pairs them
        // with this item.
        podcast = item

        podcastsDAO.getEpisodes(item.id, limit = 100, dao = podcastsDAO)
    }

    /**
     * Override
     */
    override fun findAuthorPodcast(index: Int, podcastId: String): PodcastItemModel? {
        return authorsDetails?.get(index)?.podcasts?.firstOrNull {
            it.id == podcastId
        }
    }

    /**
     * Callback to recover data received from service.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AuthorEvent) {
        // EventBus delivers events to every subscriber, so events from other DAO instances are
        // ignored.
        if (!event.isFromDAO(authorsDAO)) {
            return
        }

        if (event.isSuccess()) {
            if (event.isContentEmpty()) {
                view.showEmptyView()
                return
            }

            event.author?.let {
                // Caches the details so a later getAuthorDetails call for the same index skips the
                // service.
                authorsDetails?.put(event.index, it)
                showData(it)
                currentIndex = event.index
            } ?: view.showEmptyView()
        } else {
            processError(event.error)
        }
    }

    /**
     * Shows the author data.
     */
    private fun showData(author: AuthorDetailsModel) {
        // Send data to view.
        view.setAuthorDetails(author)
        // The list holds podcasts first and then programmes, and the title is chosen from that
        // combined list.
        val relatedContent = handleRelatedContents(author.podcasts, author.programs)
        view.setRelatedContent(relatedContent, getRelatedContentTitle(relatedContent))
        // Only the first five articles are shown.
        view.setRelatedArticles(author.articles.take(5))
        view.showContent()
    }

    /**
     * Callback to recover data received from service.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PodcastEpisodesEvent) {
        if (!event.isFromDAO(podcastsDAO)) {
            return
        }

        if (event.isSuccess()) {
            event.episodes?.let {
                // An empty list is reported to the view the same way as a failure.
                if (it.isEmpty()) {
                    view.onPodcastEpisodesError()
                    return
                }
                view.onPodcastsEpisodesReceived(podcast, it)
            } ?: view.onPodcastEpisodesError()
        } else {
            view.onPodcastEpisodesError()
        }
    }

    /**
     * Override
     */
    override fun requestDataToShare() {
        // Current author details.
        authorsDetails?.get(currentIndex)?.let {
            // Example: title "A", blank bio and URL "u" give "A\nu"; with a blank title and a bio
            // "B" the text is "\nB".
            val content = buildString {
                it.title.takeIf { title -> title?.isNotBlank() == true }?.let {
                    append(it)
                }

                it.bio.takeIf { bio -> bio?.isNotBlank() == true }?.let {
                    append("\n")
                    append(it)
                }

                it.url.takeIf { url -> !url.isNullOrBlank() }?.let {
                    append("\n")
                    append(it)
                }
            }

            // Nothing is sent when the details for currentIndex have not been loaded.
            view.onDataToShareReceived(it.title, content, it.cover)
        }
    }

    /**
     * Handles the given related content.
     */
    private fun handleRelatedContents(
        podcasts: List<PodcastItemModel>?,
        programmes: List<ScheduleShowModel>?
    ): List<RelatedContentModel> =
        mutableListOf<RelatedContentModel>().apply {
            podcasts?.takeIf {
                it.isNotEmpty()
            }?.forEach {
                add(it.toRelatedContent())
            }

            programmes?.takeIf {
                it.isNotEmpty()
            }?.forEach {
                add(it.toRelatedContent())
            }
        }

    /**
     * Gets the related content title.
     */
    private fun getRelatedContentTitle(relatedContents: List<RelatedContentModel>): Int {
        // Examples: an empty list or no playable items gives author_programmes, all playable gives
        // author_podcasts, and a mix gives author_podcasts_and_programmes.
        if (relatedContents.isEmpty()) {
            return R.string.author_programmes
        }

        // If all are playable return the podcast string resource.
        if (relatedContents.all { it.isPlayable }) {
            return R.string.author_podcasts
        }

        // If there is at least one playable return the podcasts and programmes string resource.
        if (relatedContents.any { it.isPlayable }) {
            return R.string.author_podcasts_and_programmes
        }
        return R.string.author_programmes
    }
}
