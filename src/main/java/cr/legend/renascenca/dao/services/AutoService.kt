/*
 * Retrofit requests under contents/auto/radios for radios, their live streams and stream metadata,
 * and for a radio's podcast categories, podcasts and episodes. Every request after getRadios is
 * keyed by a radio_id, and a second id (streaming_id, category_id or item_id) narrows it further.
 * Each method returns an unexecuted Call, so nothing is sent until the caller executes or enqueues
 * it, and a null fields value drops that parameter from the URL.
 */
package cr.legend.renascenca.dao.services

import cr.legend.renascenca.dao.models.AutoLiveStreamModel
import cr.legend.renascenca.dao.models.AutoRadioMetadataModel
import cr.legend.renascenca.dao.models.AutoRadioModel
import cr.legend.renascenca.dao.models.CategoryModel
import cr.legend.renascenca.dao.models.PodcastEpisodeModel
import cr.legend.renascenca.dao.models.PodcastItemModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface AutoService {
    @GET("contents/auto/radios")
    fun getRadios(
            @Query("resolution") resolution: String = "app_medium",
            @Query("use_alt_icons") useAltIcons: Int = 0,
            @Query("fields") fields: String? = null)
            : Call<List<AutoRadioModel>>

    /**
     * use_alt_icons is an Int sent as 0 unless the caller passes another value; the parameter
     * order differs from getRadios, so named arguments keep callers from mixing them up.
     */
    @GET("contents/auto/radios/livestream")
    fun getRadioLiveStreams(
            @Query("radio_id") radioId: String,
            @Query("use_alt_icons") useAltIcons: Int = 0,
            @Query("resolution") resolution: String = "app_medium",
            @Query("fields") fields: String? = null)
            : Call<List<AutoLiveStreamModel>>

    @GET("contents/auto/radios/livestream/meta")
    fun getLiveStreamMetadata(
            @Query("radio_id") radioId: String,
            @Query("streaming_id") streamingId: String,
            @Query("resolution") resolution: String = "app_large",
            @Query("fields") fields: String? = null)
            : Call<AutoRadioMetadataModel>

    /**
     * This path uses the singular podcast segment, while the two podcast paths below use podcasts;
     * each path string is sent exactly as written.
     */
    @GET("contents/auto/radios/podcast/categories")
    fun getPodcastsCategories(
            @Query("radio_id") radioId: String,
            @Query("resolution") resolution: String = "app_medium",
            @Query("fields") fields: String? = null)
            : Call<List<CategoryModel>>

    @GET("contents/auto/radios/podcasts/categories/items")
    fun getPodcasts(
            @Query("radio_id") radioId: String,
            @Query("category_id") categoryId: String,
            @Query("resolution") resolution: String = "app_medium",
            @Query("fields") fields: String? = null)
            : Call<List<PodcastItemModel>>

    @GET("contents/auto/radios/podcasts/items/episodes")
    fun getPodcastEpisodes(
            @Query("radio_id") radioId: String,
            @Query("item_id") podcastId: String,
            @Query("resolution") resolution: String = "app_medium",
            @Query("fields") fields: String? = null)
            : Call<List<PodcastEpisodeModel>>
}
