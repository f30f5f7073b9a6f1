/*
 * Retrofit requests for the programme schedule: the categories for a given current_time, the items
 * of one category, and one programme's details.
 */
package cr.legend.renascenca.dao.services

import cr.legend.renascenca.dao.models.CategoryModel
import cr.legend.renascenca.dao.models.ProgrammeModel
import cr.legend.renascenca.dao.models.ScheduleItemModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ScheduleService {
    @GET("contents/program/schedule/categories")
    fun getCategories(
            @Query("current_time") currentTime: String,
            @Query("resolution") resolution: String = "app_square",
            @Query("fields") fields: String? = null)
            : Call<List<CategoryModel>>

    /**
     * Although it sends offset and limit, the result is read as a plain list of ScheduleItemModel
     * rather than the BaseResponsePagination wrapper used by the feed and podcast lists.
     */
    @GET("contents/program/items")
    fun getCategory(
            @Query("category") categoryId: String,
            @Query("resolution") resolution: String = "app_large",
            @Query("fields") fields: String? = null,
            @Query("offset") offset: Int,
            @Query("limit") limit: Int)
            : Call<List<ScheduleItemModel>>

    @GET("contents/program/item")
    fun getProgramme(
            @Query("item") itemId: String,
            @Query("resolution") resolution: String = "app_large",
            @Query("fields") fields: String? = null)
            : Call<ProgrammeModel>
}
