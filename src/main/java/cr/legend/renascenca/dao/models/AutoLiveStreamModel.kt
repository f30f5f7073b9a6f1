/*
 * Describes a live stream that Gson fills from the JSON keys given by SerializedName, such as
 * stream_url for streamUrl, and that Parcelize makes Parcelable.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AutoLiveStreamModel(
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("logo")
        val logo: String,
        @SerializedName("stream_url")
        val streamUrl: String,
        @SerializedName("type")
        val type: RadioTypeModel
) : Parcelable
