/*
 * Declares one paged search request; the term defaults to an empty string, a null searchArea or
 * fields leaves that parameter out, and offset and limit must always be given.
 */
package cr.legend.renascenca.dao.services

import cr.legend.renascenca.dao.models.SearchModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchService {
    @GET("contents/search")
    fun search(
        @Query("searchterm") term: String = "",
        @Query("search_area") searchArea: String? = null,
        @Query("resolution") resolution: String = "app_medium",
        @Query("fields") fields: String? = null,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int)
        : Call<List<SearchModel>>
}
