/*
 * Carries a single unread flag and parcels it as one int, 1 for true and 0 for false, which
 * CREATOR reads back with any non-zero value meaning true.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcel
import android.os.Parcelable

class UnreadNotificationsModel(val unread: Boolean) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (unread) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UnreadNotificationsModel> {

            override fun createFromParcel(parcel: Parcel): UnreadNotificationsModel
                    = UnreadNotificationsModel(parcel.readInt() != 0)

            override fun newArray(size: Int): Array<UnreadNotificationsModel?> = arrayOfNulls(size)
        }
    }
}
