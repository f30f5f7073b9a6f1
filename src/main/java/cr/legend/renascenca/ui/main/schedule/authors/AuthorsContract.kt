/*
 * Declares the view and presenter sides of the author screen, where "index" is a position in the
 * presenter's authors list. The presenter loads details, podcast episodes and share text
 * asynchronously and reports each result back through the matching view callback.
 */
package cr.legend.renascenca.ui.main.schedule.authors

import cr.legend.base.framework.BaseView
import cr.legend.renascenca.dao.models.AuthorDetailsModel
import cr.legend.renascenca.dao.models.FeedItemModel
import cr.legend.renascenca.dao.models.PodcastEpisodeModel
import cr.legend.renascenca.dao.models.PodcastItemModel
import cr.legend.renascenca.ui.main.schedule.programme.RelatedContentModel

interface AuthorsContract {

    interface View : BaseView {

        fun setAuthorDetails(author: AuthorDetailsModel)

        fun setRelatedArticles(relatedArticles: List<FeedItemModel>)

        /**
         * contentTitle is a string resource id chosen from how many of the items are playable.
         */
        fun setRelatedContent(relatedContents: List<RelatedContentModel>, contentTitle: Int)

        /**
         * Called for a failed request, and also when the episode list is missing or empty.
         */
        fun onPodcastEpisodesError()

        fun onPodcastsEpisodesReceived(podcast: PodcastItemModel, episodes: List<PodcastEpisodeModel>)

        /**
         * content joins the non-blank title, bio and URL with newlines.
         */
        fun onDataToShareReceived(title: String?, content: String, coverUrl: String?)
    }

    interface Presenter {

        fun isContentLocked(): Boolean

        fun getAuthorDetails(index: Int)

        /**
         * Looks the podcast up among the cached details for that index before requesting its
         * episodes.
         */
        fun requestEpisodes(index: Int, podcastId: String)

        fun requestEpisodes(item: PodcastItemModel)

        /**
         * Returns null when the details for index are not cached yet or contain no podcast with
         * that id.
         */
        fun findAuthorPodcast(index: Int, podcastId: String): PodcastItemModel?

        fun requestDataToShare()
    }
}
