/*
 * Retrofit requests for the news feed: the category list, one page of items in a category, and a
 * single item by id. Resolution defaults differ, with app_square for categories and app_large for
 * items.
 */
package cr.legend.renascenca.dao.services

import cr.legend.renascenca.base.BaseResponsePagination
import cr.legend.renascenca.dao.models.CategoryModel
import cr.legend.renascenca.dao.models.FeedItemModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface FeedService {
    @GET("contents/feed/categories")
    fun getCategories(
            @Query("resolution") resolution: String = "app_square",
            @Query("fields") fields: String? = null)
            : Call<List<CategoryModel>>

    /**
     * offset and limit have no defaults and come after defaulted parameters, so callers pass them
     * as named arguments; the page comes back wrapped in BaseResponsePagination.
     */
    @GET("contents/feed/items")
    fun getCategory(
            @Query("category") categoryId: String,
            @Query("resolution") resolution: String = "app_large",
            @Query("fields") fields: String? = null,
            @Query("offset") offset: Int,
            @Query("limit") limit: Int)
            : Call<BaseResponsePagination<List<FeedItemModel>>>

    @GET("contents/feed/item")
    fun getCategoryDetail(
            @Query("item_id") itemId: String,
            @Query("resolution") resolution: String = "app_large",
            @Query("fields") fields: String? = null)
            : Call<FeedItemModel>
}
