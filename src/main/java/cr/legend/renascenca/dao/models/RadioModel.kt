/*
 * Describes one radio station read from JSON under capitalised Gson keys, and makes it Parcelable.
 * The Parcel constructor reads five strings, a boolean stored as an int, and a nested
 * RadioTypeModel, in the exact order writeToParcel writes them.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RadioModel(
    @SerializedName("Uid")
    val uid: String,
    @SerializedName("Number")
    val number: String,
    @SerializedName("Name")
    val name: String,
    @SerializedName("Logo")
    val logo: String,
    @SerializedName("StreamUrl")
    var streamUrl: String,
    @SerializedName("Default")
    val default: Boolean,
    @SerializedName("Type")
    val type: RadioTypeModel,
): Parcelable {
    /**
     * True only when the type id equals "2", compared ignoring case; a null type id gives false.
     */
    val isWebRadio: Boolean
        get() = type.id.equals("2", true)

    /**
     * Every string read is asserted non-null with !!, so a parcel holding null for any of the five
     * string fields throws NullPointerException while rebuilding.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        RadioTypeModel.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(number)
        parcel.writeString(name)
        parcel.writeString(logo)
        parcel.writeString(streamUrl)
        parcel.writeInt(if (default) 1 else 0)
        type.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RadioModel> {
        /**
         * Because these sit in the CREATOR companion, callers reach them as
         * RadioModel.METADATA_KEY_SOURCE and so on, without an instance.
         */
        const val METADATA_KEY_SOURCE = "cr.legend.rr.radio_source"
        const val METADATA_KEY_RADIO_NAME = "cr.legend.rr.radio_name"
        const val METADATA_KEY_LOGO = "cr.legend.rr.radio_logo"
        const val METADATA_KEY_NUMBER = "cr.legend.rr.radio_number"
        const val METADATA_KEY_DEFAULT = "cr.legend.rr.radio_default"

        override fun createFromParcel(parcel: Parcel): RadioModel {
            return RadioModel(parcel)
        }

        override fun newArray(size: Int): Array<RadioModel?> {
            return arrayOfNulls(size)
        }
    }
}
