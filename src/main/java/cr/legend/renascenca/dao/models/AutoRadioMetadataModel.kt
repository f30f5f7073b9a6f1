/*
 * Pairs a radio id with its live data, parsed by Gson and passed around as a Parcelable.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AutoRadioMetadataModel(
    @SerializedName("id")
    val id: String,
    @SerializedName("live")
    val live: LiveModel
) : Parcelable
