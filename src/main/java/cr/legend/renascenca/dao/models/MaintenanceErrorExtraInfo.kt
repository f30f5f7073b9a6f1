/*
 * Passes the maintenance screen's button through a Parcel; both fields may be null and are written
 * and read in the same order, title then url.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The button of the maintenance screen: its label and the address it opens.
 */
class MaintenanceErrorExtraInfo(
    val title: String?,
    val url: String?
) : Parcelable {
    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<MaintenanceErrorExtraInfo> {
            override fun createFromParcel(parcel: Parcel): MaintenanceErrorExtraInfo = MaintenanceErrorExtraInfo(parcel)
            override fun newArray(size: Int): Array<MaintenanceErrorExtraInfo?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(url)
    }

    private constructor(p: Parcel) : this(p.readString(), p.readString())
}
