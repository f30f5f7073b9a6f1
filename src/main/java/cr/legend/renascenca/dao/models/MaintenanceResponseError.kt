/*
 * Describes a maintenance error with an optional title, message and button details, and parcels
 * them with a presence flag before the button.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcel
import android.os.Parcelable
import cr.legend.base.framework.error.ResponseError

class MaintenanceResponseError (
    val title: String?,
    val message: String?,
    val button: MaintenanceErrorExtraInfo?
) : ResponseError(), Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(message)
        // A 0 marks a missing button, and a 1 is followed by the button's own fields, which
        // MaintenanceErrorExtraInfo.CREATOR reads back in the constructor below.
        if (button == null) out.writeInt(0)
        else {
            out.writeInt(1)
            button.writeToParcel(out, flags)
        }
    }

    /**
     * Title and message are read without !!, so nulls survive the round trip.
     */
    private constructor(p: Parcel): this(
        p.readString(),
        p.readString(),
        if (p.readInt() == 0) null else MaintenanceErrorExtraInfo.CREATOR.createFromParcel(p)
    )

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<MaintenanceResponseError> {
            override fun createFromParcel(parcel: Parcel): MaintenanceResponseError = MaintenanceResponseError(parcel)
            override fun newArray(size: Int): Array<MaintenanceResponseError?> = arrayOfNulls(size)
        }
    }

}
