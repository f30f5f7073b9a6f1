/*
 * Holds one schedule interval and its programs, and flattens them into a Parcel as the interval
 * string, then a program count, then each program's fields written inline by ScheduleShowModel;
 * CREATOR reads them back in that same order.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ScheduleItemModel(
        @SerializedName("interval")
        val interval: String,

        @SerializedName("programs")
        val programs: List<ScheduleShowModel>) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(interval)
        // The count tells the reader how many show records follow: with two programs, the parcel
        // holds the interval, then 2, then two show records. On reading, a null interval becomes
        // an empty string.
        parcel.writeInt(programs.size)
        programs.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScheduleItemModel> = object : Parcelable.Creator<ScheduleItemModel> {
            override fun createFromParcel(parcel: Parcel): ScheduleItemModel = ScheduleItemModel(
                    parcel.readString() ?: "",
                    MutableList(parcel.readInt()) { ScheduleShowModel.CREATOR.createFromParcel(parcel) })

            override fun newArray(size: Int): Array<ScheduleItemModel?> = arrayOfNulls(size)
        }
    }
}
