/*
 * Carries a live entry's details, read from JSON by Gson field names, and passes them through
 * Android Parcels, with string keys named after each field. writeToParcel and the private
 * constructor must keep the same seven-step order, in which duration is the only int, between date
 * and url.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LiveModel(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("subtitle")
    val subtitle: String,
    @SerializedName("cover")
    val cover: String,
    @SerializedName("air_date")
    val date: String,
    @SerializedName("duration")
    val duration: Int,
    @SerializedName("url")
    val url: String
) : Parcelable {
    companion object {
        const val METADATA_KEY_ID       = "cr.legend.rr.metadata_live_id"
        const val METADATA_KEY_TITLE    = "cr.legend.rr.metadata_live_title"
        const val METADATA_KEY_SUBTITLE = "cr.legend.rr.metadata_live_subtitle"
        const val METADATA_KEY_COVER    = "cr.legend.rr.metadata_live_cover"
        const val METADATA_KEY_DURATION = "cr.legend.rr.metadata_live_duration"
        const val METADATA_KEY_AIR_DATE = "cr.legend.rr.metadata_live_date"
        const val METADATA_KEY_URL      = "cr.legend.rr.metadata_live_url"
        /**
         * Both methods go through the private constructor, so all Parcel reading happens in one
         * place.
         */
        @JvmField val CREATOR = object : Parcelable.Creator<LiveModel> {
            override fun createFromParcel(parcel: Parcel) = LiveModel(parcel)
            override fun newArray(size: Int) = arrayOfNulls<LiveModel>(size)
        }
    }
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        out.writeString(subtitle)
        out.writeString(cover)
        out.writeString(date)
        out.writeInt(duration)
        out.writeString(url)
    }

    /**
     * Every string is forced non-null, so a Parcel holding null in any of the six string slots
     * throws instead of building a partial model.
     */
    private constructor(p: Parcel): this(
        p.readString()!!,
        p.readString()!!,
        p.readString()!!,
        p.readString()!!,
        p.readString()!!,
        p.readInt(),
        p.readString()!!
    )
}
