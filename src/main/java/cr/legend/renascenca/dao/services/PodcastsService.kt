/*
 * Retrofit requests for podcasts: the category list, a page of podcasts in a category, one
 * podcast, and a page of its episodes. getPodcast and getEpisodes both send the podcast id as the
 * item query, and the two paged calls wrap their lists in BaseResponsePagination.
 */
package cr.legend.renascenca.dao.services

import cr.legend.renascenca.base.BaseResponsePagination
import cr.legend.renascenca.dao.models.CategoryModel
import cr.legend.renascenca.dao.models.PodcastEpisodeModel
import cr.legend.renascenca.dao.models.PodcastItemModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface PodcastsService {
    @GET("contents/podcasts/categories")
    fun getCategories(
            @Query("resolution") resolution: String = "app_square",
            @Query("fields") fields: String? = null)
            : Call<List<CategoryModel>>

    @GET("contents/podcasts/items")
    fun getCategory(
            @Query("category") categoryId: String,
            @Query("resolution") resolution: String = "app_large",
            @Query("fields") fields: String? = null,
            @Query("offset") offset: Int,
            @Query("limit") limit: Int)
            : Call<BaseResponsePagination<List<PodcastItemModel>>>

    @GET("contents/podcasts/item")
    fun getPodcast(
            @Query("item") podcastId: String,
            @Query("resolution") resolution: String = "app_large",
            @Query("fields") fields: String? = null)
            : Call<PodcastItemModel>

    /**
     * offset and limit come after defaulted parameters and have no defaults, so a call such as
     * getEpisodes(id, offset = 0, limit = 20) must name them, leaving resolution at app_large and
     * fields out of the URL.
     */
    @GET("contents/podcasts/episodes")
    fun getEpisodes(
            @Query("item") podcastId: String,
            @Query("resolution") resolution: String = "app_large",
            @Query("fields") fields: String? = null,
            @Query("offset") offset: Int,
            @Query("limit") limit: Int)
            : Call<BaseResponsePagination<List<PodcastEpisodeModel>>>
}
