/*
 * Holds one category with an id, a name, an optional icon and a selection flag read from the JSON
 * key is_current, and can be passed between Android components as a Parcelable. The parcel
 * constructor reads the fields in the same order writeToParcel writes them, so both must change
 * together.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CategoryModel(
    val id: String,
    val name: String,
    val icon: String?,
    @SerializedName("is_current") val isSelected: Boolean? = false
) : Parcelable {

    /**
     * id and name are read with !!, so a parcel holding null in either slot throws
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(icon)
        // A null flag is written as a single 0; otherwise a 1 marker comes first, then 1 for true
        // or 0 for false, so true is written as 1,1.
        if (isSelected == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (isSelected) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryModel> {
        override fun createFromParcel(parcel: Parcel): CategoryModel {
            return CategoryModel(parcel)
        }

        override fun newArray(size: Int): Array<CategoryModel?> {
            return arrayOfNulls(size)
        }
    }

}
