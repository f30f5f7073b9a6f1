/*
 * Carries one author's data from the JSON (Gson maps has_details) and across Android parcels, so
 * it can travel in bundles.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * An author as listed in an article or a programme; hasDetails tells whether an author page exists.
 */
data class AuthorModel(
    val id: String,
    val name: String,
    val cover: String?,
    @SerializedName("has_details")
    val hasDetails: Boolean
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them; the boolean travels as an int,
     * non-zero meaning true, and the !! on id and name throws if a null was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(cover)
        parcel.writeInt(if (hasDetails) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AuthorModel> {
        override fun createFromParcel(parcel: Parcel): AuthorModel = AuthorModel(parcel)

        override fun newArray(size: Int): Array<AuthorModel?> = arrayOfNulls(size)
    }
}
