/*
 * Declares a paged search, plus a short search that always starts at offset 0 with no area filter.
 */
package cr.legend.renascenca.dao

import android.content.Context

import cr.legend.base.framework.dao.BaseDAO

interface SearchDAO {

    fun search(term: String, areaId: String? = null, offset: Int = 0, limit: Int = TOTAL_ITEMS_PER_PAGE, dao: BaseDAO)
    /**
     * With the defaults, shortSearch("news", dao = d) becomes search("news", null, 0, 3, d).
     */
    fun shortSearch(term: String, limit: Int = SHORT_SEARCH_TOTAL_ITEMS_PER_GROUP, dao: BaseDAO) {
        search(term, null, 0, limit, dao)
    }

    companion object {

        private const val SHORT_SEARCH_TOTAL_ITEMS_PER_GROUP = 3
        private const val TOTAL_ITEMS_PER_PAGE = 10

        fun getInstance(ctx: Context): RestSearchDAO {
            return RestSearchDAO(ctx)
        }
    }
}
