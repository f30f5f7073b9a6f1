/*
 * Represents one search hit and writes it to a Parcel as six strings, the label flag as an int,
 * the podcast id, and then the nested type written inline by SearchItemTypeModel. CREATOR reads
 * the same sequence back and hands the parcel to SearchItemTypeModel.CREATOR for the last two
 * strings, so both classes must keep their field orders in step. Because it is a data class,
 * equality and copy cover all nine properties.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SearchItemModel(
        val id: String,
        val title: String,
        val subtitle: String,
        val date: String?,
        val cover: String?,
        val url: String?,
        @SerializedName("apply_label")
        val applyLabels: Boolean,
        @SerializedName("podcast_id")
        val podcastId: String?,
        val type: SearchItemTypeModel
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(date)
        parcel.writeString(cover)
        parcel.writeString(url)
        parcel.writeInt(if (applyLabels) 1 else 0)
        parcel.writeString(podcastId)
        // This is written with no class name or null marker, so type must be present, and only
        // SearchItemTypeModel's creator reads it back.
        type.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SearchItemModel> {
            override fun createFromParcel(parcel: Parcel): SearchItemModel {
                return SearchItemModel(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt() != 0,
                        parcel.readString(),
                        SearchItemTypeModel.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<SearchItemModel?> = arrayOfNulls(size)
        }
    }
}
