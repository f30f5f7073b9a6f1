/*
 * Parcelable dictionary of string pairs that Moshi serializes under the keys mLastTimestamp and
 * mMap; the timestamp defaults to the creation time.
 */
package cr.legend.internal.localization.i18n.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
class TPI18nDictionary(
    @Json(name = "mLastTimestamp")
    val lastTimestamp: Long = System.currentTimeMillis(),
    @Json(name = "mMap")
    var map: Map<String, String> = HashMap()
) : Parcelable
