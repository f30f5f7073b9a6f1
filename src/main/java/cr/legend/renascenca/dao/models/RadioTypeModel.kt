/*
 * Holds a radio type's id and name, both nullable, and makes the pair Parcelable. The Parcel
 * constructor reads id then name, matching the order of writeToParcel, so a null written for
 * either field comes back as null.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RadioTypeModel(
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RadioTypeModel> {
        /**
         * Declared on the companion, so they are reachable as RadioTypeModel.METADATA_KEY_ID and
         * RadioTypeModel.METADATA_KEY_NAME.
         */
        const val METADATA_KEY_ID = "cr.legend.rr.radio_type_id"
        const val METADATA_KEY_NAME = "cr.legend.rr.radio_type_name"
        override fun createFromParcel(parcel: Parcel): RadioTypeModel {
            return RadioTypeModel(parcel)
        }

        override fun newArray(size: Int): Array<RadioTypeModel?> {
            return arrayOfNulls(size)
        }
    }
}
