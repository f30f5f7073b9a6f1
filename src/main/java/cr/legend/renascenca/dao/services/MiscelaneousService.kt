/*
 * Holds a maintenance status check and openUrl, which fetches whatever URL is passed through @Url
 * and returns the raw, unparsed response body.
 */
package cr.legend.renascenca.dao.services

import cr.legend.renascenca.dao.models.MaintenanceModel
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface MiscelaneousService {
    @GET("contents/status")
    fun checkMaintenanceStatus(): Call<MaintenanceModel>

    @GET
    fun openUrl(@Url url: String): Call<ResponseBody>
}
