package cr.legend.renascenca.dao

import android.content.Context
import cr.legend.base.framework.dao.BaseDAO

/**
 * This interface defines the contract of the DAO - "data access object",
 * which is the connection between the UI and toward API service.
 */
interface PodcastsDAO {
    /**
     * Builds the REST podcasts DAO and supplies the shared page size.
     */
    companion object {
        /**
         * Default page size: with no offset or limit given, a call fetches items 0 to 9.
         */
        private const val TOTAL_ITEMS_PER_PAGE = 10

        /**
         * Helper to instantiate the compatible PodcastsDAO class.
         *
         * @param ctx The application Context.
         * @return The PodcastsDAO class.
         */
        fun getInstance(ctx: Context) : RestPodcastsDAO {
            // Returns the concrete class, not the interface type.
            return RestPodcastsDAO(
                ctx
            )
        }
    }

    /**
     * Fetches the Categories and Podcasts.
     */
    fun getCategories()

    /**
     * Fetches the Category information.
     *
     * @param id The category ID.
     * @param offset The API result offset.
     * @param limit The API result limit.
     * @param dao The element which triggered the calls.
     */
    fun getCategory(id: String, offset: Int = 0, limit : Int =
        TOTAL_ITEMS_PER_PAGE, dao: BaseDAO
    )

    /**
     * Fetches the Podcast information.
     *
     * @param id The podcast ID.
     * @param senderDAO The element which triggered the calls.
     */
    fun getPodcast(id: String, senderDAO: BaseDAO)

    /**
     * Fetches the Podcasts episodes.
     *
     * @param id The podcast ID.
     * @param offset The API result offset.
     * @param limit The API result limit.
     * @param dao The element which triggered the calls.
     */
    fun getEpisodes(
        id: String,
        offset: Int = 0,
        limit: Int = TOTAL_ITEMS_PER_PAGE,
        dao: BaseDAO
    )
}
