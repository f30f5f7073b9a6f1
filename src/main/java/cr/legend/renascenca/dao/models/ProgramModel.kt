/*
 * Carries the on-air programme from the JSON, with Gson mapping the snake-case time fields, and
 * across Android parcels.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The programme on air in a radio's metadata; id is numeric and the times are times of day.
 */
data class ProgramModel(
    val id: String,
    val title: String?,
    val cover: String?,
    @SerializedName("start_time")
    val startTime: String?,
    @SerializedName("end_time")
    val endTime: String?
) : Parcelable {

    /**
     * Reads the five strings in the order writeToParcel writes them; only id is required, and its
     * !! throws if a null id was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(cover)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
    }

    override fun describeContents(): Int = 0

    /**
     * A companion object named CREATOR gives the class the static CREATOR field that Android's
     * parcel reading looks up.
     */
    companion object CREATOR : Parcelable.Creator<ProgramModel> {
        override fun createFromParcel(parcel: Parcel): ProgramModel = ProgramModel(parcel)

        override fun newArray(size: Int): Array<ProgramModel?> = arrayOfNulls(size)
    }
}
