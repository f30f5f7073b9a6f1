/*
 * Holds an audio item's optional id and source and makes it Parcelable. Both strings are written
 * and read in the same order, id then source, and either may be null; FeedItemModel embeds this
 * object in its own parcel.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcel
import android.os.Parcelable

class FeedAudioModel(val id: String?, val source: String?) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(source)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeedAudioModel> {
        override fun createFromParcel(parcel: Parcel): FeedAudioModel {
            return FeedAudioModel(parcel)
        }

        override fun newArray(size: Int): Array<FeedAudioModel?> {
            return arrayOfNulls(size)
        }
    }

}
