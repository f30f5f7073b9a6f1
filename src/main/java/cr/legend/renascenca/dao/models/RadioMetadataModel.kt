/*
 * Pairs a numeric id with live and programme details and makes the three Parcelable. Writing emits
 * the id, then the live block, then the programme block, and the Parcel constructor reads them
 * back in that same order through each nested type's creator.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RadioMetadataModel(
    @SerializedName("id")
    val id: Int,
    @SerializedName("live")
    val live: LiveModel,
    @SerializedName("program")
    val program: ProgramModel,
): Parcelable {
    /**
     * Each nested read consumes what its writer produced, so reordering either side shifts every
     * later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        LiveModel.CREATOR.createFromParcel(parcel),
        ProgramModel.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        live.writeToParcel(parcel, flags)
        program.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RadioMetadataModel> {
        override fun createFromParcel(parcel: Parcel): RadioMetadataModel {
            return RadioMetadataModel(parcel)
        }

        override fun newArray(size: Int): Array<RadioMetadataModel?> {
            return arrayOfNulls(size)
        }
    }
}
