/*
 * Describes one scheduled program, using JSON names for its time and label fields. It copies
 * itself to and from a Parcel as six nullable strings followed by an int flag, and
 * createFromParcel must read them in exactly the order writeToParcel writes them.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ScheduleShowModel(
        val id: String?,
        val title: String?,
        val subtitle: String?,
        @SerializedName("start_time")
        val startTime: String?,
        @SerializedName("end_time")
        val endTime: String?,
        val cover: String?,
        @SerializedName("apply_label")
        val applyLabels: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No per-field markers are written. A new field must go at the same position in both
        // writeToParcel and createFromParcel, and in the same place in any parcel that embeds this
        // one, such as ScheduleItemModel's.
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(cover)
        // The flag is stored as 1 for true and 0 for false, and the reader treats any non-zero int
        // as true.
        parcel.writeInt(if (applyLabels) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScheduleShowModel> = object : Parcelable.Creator<ScheduleShowModel> {
            override fun createFromParcel(parcel: Parcel): ScheduleShowModel {
                return ScheduleShowModel(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ScheduleShowModel?> = arrayOfNulls(size)
        }
    }
}
