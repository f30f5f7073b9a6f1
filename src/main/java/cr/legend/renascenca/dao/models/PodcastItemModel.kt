/*
 * Carries a podcast from the JSON and across Android parcels; the default values let code build
 * one from an id alone.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A podcast (a show with episodes). Only the id is needed to open one; the rest comes from the API.
 */
data class PodcastItemModel(
    val id: String,
    val title: String = "",
    val subtitle: String? = null,
    val cover: String? = null,
    val description: String? = null,
    @SerializedName("apply_label")
    val applyLabels: Boolean = false
) : Parcelable {

    /**
     * Reads in writeToParcel's order: id, title, the three nullable strings, then applyLabels as
     * an int where non-zero is true. title is written as a string here, so its !! throws only if a
     * null title was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(cover)
        parcel.writeString(description)
        parcel.writeInt(if (applyLabels) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PodcastItemModel> {
        override fun createFromParcel(parcel: Parcel): PodcastItemModel = PodcastItemModel(parcel)

        override fun newArray(size: Int): Array<PodcastItemModel?> = arrayOfNulls(size)
    }
}
