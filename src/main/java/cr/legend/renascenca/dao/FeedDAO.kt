package cr.legend.renascenca.dao

import android.content.Context

import cr.legend.base.framework.dao.BaseDAO

/**
 * Interface for all data operations
 */
internal interface FeedDAO {

    fun getCategories()

    /**
     * Paging starts at zero with ten items per page unless start or limit is given.
     */
    fun getCategory(id: String, start: Int = 0, limit: Int = TOTAL_ITEMS_PER_PAGE, dao: BaseDAO)

    fun getCategoryItem(id: String, senderDAO: BaseDAO)

    companion object {

        // Default page size used by getCategory.
        private const val TOTAL_ITEMS_PER_PAGE = 10

        /**
         * @param ctx requires non-null context to be passed in!
         * @return A new instance of [RestFeedDAO]
         */

        fun getInstance(ctx: Context): RestFeedDAO {
            // Each call builds a new instance; nothing is cached.
            return RestFeedDAO(ctx)
        }
    }
}
