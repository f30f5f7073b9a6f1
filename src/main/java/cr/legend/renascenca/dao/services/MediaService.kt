/*
 * Retrofit requests for music live streams: the radio list, the current metadata for one radio,
 * and the songs aired on a radio between two times.
 */
package cr.legend.renascenca.dao.services

import cr.legend.renascenca.dao.models.LiveModel
import cr.legend.renascenca.dao.models.RadioMetadataModel
import cr.legend.renascenca.dao.models.RadioModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface MediaService {
    @GET("music/livestreams")
    fun getRadios(@Query("resolution") resolution: String = ""): Call<List<RadioModel>>

    @GET("music/livestreams/meta")
    fun getRadioMetadata(
            @Query("radio_id") radioId: String,
            @Query("resolution") resolution: String = "app_square")
            : Call<RadioMetadataModel>

    /**
     * radioId is nullable, and Retrofit omits a null query value, so a null id sends the request
     * with only start_time, end_time and resolution.
     */
    @GET("music/livestreams/air_history")
    fun getSongsByTimeInterval(
            @Query("radio_id") radioId: String?,
            @Query("start_time") startTime: String,
            @Query("end_time") endTime: String,
            @Query("resolution") resolution: String = "app_square")
            : Call<List<LiveModel>>
}
