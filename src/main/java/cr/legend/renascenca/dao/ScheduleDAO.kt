/*
 * Declares the schedule requests. getInstance returns a new RestScheduleDAO on every call, and
 * getCategory pages 10 items from offset 0 unless the caller says otherwise.
 */
package cr.legend.renascenca.dao

import android.content.Context

import cr.legend.base.framework.dao.BaseDAO

interface ScheduleDAO {

    fun getCategories(currentTime: String)
    fun getCategory(id: String, offset: Int = 0, limit: Int = TOTAL_ITEMS_PER_PAGE, dao: BaseDAO)
    fun getProgramme(id: String, senderDAO: BaseDAO)

    companion object {

        private const val TOTAL_ITEMS_PER_PAGE = 10

        fun getInstance(ctx: Context): RestScheduleDAO {
            return RestScheduleDAO(ctx)
        }
    }
}
