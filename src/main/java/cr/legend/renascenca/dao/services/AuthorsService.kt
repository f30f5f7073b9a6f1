/*
 * Declares a Retrofit GET request for one author's details by item id; resolution defaults to
 * app_large, and a null fields value leaves that query parameter out of the URL.
 */
package cr.legend.renascenca.dao.services

import cr.legend.renascenca.dao.models.AuthorDetailsModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface AuthorsService {
    @GET("contents/author/author")
    fun getAuthor(
            @Query("item") itemId: String,
            @Query("resolution") resolution: String = "app_large",
            @Query("fields") fields: String? = null,
            @Query("type") type: String = "")
            : Call<AuthorDetailsModel>
}
