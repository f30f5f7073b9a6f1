/*
 * Holds a feed item's type as an id and name pair and lets it travel inside Android Parcels,
 * writing and reading the two strings in the same order.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcel
import android.os.Parcelable

class FeedItemTypeModel(val id: String, val name: String) : Parcelable {
    companion object {
        const val TYPE_ARTICLE = "1"
        const val TYPE_V_PLUS  = "2"
        const val TYPE_AUDIO   = "3"
        @JvmField val CREATOR = object : Parcelable.Creator<FeedItemTypeModel> {
            override fun createFromParcel(parcel: Parcel): FeedItemTypeModel = FeedItemTypeModel(parcel)
            override fun newArray(size: Int): Array<FeedItemTypeModel?> = arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
    }

    /**
     * Reads id and then name, matching writeToParcel; a null in either slot throws at the !!
     * check.
     */
    private constructor(parcel: Parcel): this(parcel.readString()!!, parcel.readString()!!)
}
