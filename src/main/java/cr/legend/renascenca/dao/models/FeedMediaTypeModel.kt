/*
 * Holds a media type as an id and name pair, parcelled as two strings, plus an enum of integer
 * type codes.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcel
import android.os.Parcelable

class FeedMediaTypeModel(val id: String, val name: String) : Parcelable {
    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<FeedMediaTypeModel> {
            override fun createFromParcel(parcel: Parcel): FeedMediaTypeModel = FeedMediaTypeModel(parcel)
            override fun newArray(size: Int): Array<FeedMediaTypeModel?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
    }

    /**
     * Each constant carries its own code in type, which differs from its ordinal, so IFRAME has
     * ordinal 0 but type 10 and any lookup by code must use type.
     */
    enum class Type(val type: Int) {
        IFRAME(10),
        TWITTER(7),
        INSTAGRAM(9),
        FACEBOOK(8),
        YOUTUBE(6),
        MARKUP(1),
        AUDIO(4),
        VIDEO(3),
        IMAGE(2),
        GALLERY(5)
    }

    private constructor(parcel: Parcel): this(parcel.readString()!!, parcel.readString()!!)
}
