/*
 * Holds a search result's type as an id and a name, mapped from the capitalised JSON keys, and
 * parcels them as two consecutive strings.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class SearchItemTypeModel(
        @SerializedName("ID")
        val id: String,
        @SerializedName("Name")
        val name: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // SearchItemModel embeds these two strings directly after its own fields, so their order
        // here is part of that outer parcel layout.
        parcel.writeString(id)
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchItemTypeModel> = object : Parcelable.Creator<SearchItemTypeModel> {
            override fun createFromParcel(parcel: Parcel): SearchItemTypeModel {
                return SearchItemTypeModel(
                        parcel.readString(),
                        parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<SearchItemTypeModel?> = arrayOfNulls(size)
        }

        const val TYPE_FEED = 1
        const val TYPE_PODCAST = 2
    }
}
