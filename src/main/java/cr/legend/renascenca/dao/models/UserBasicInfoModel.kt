/*
 * Holds a user's basic profile data in mutable fields and copies the constructor properties to and
 * from a Parcel in a fixed order: names and email, the three birth date ints, the password, an
 * optional gender, then the image URL.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcel
import android.os.Parcelable

class UserBasicInfoModel(
        var firstName: String,
        var lastName: String,
        var email: String,
        var birthDay: Int,
        var birthMonth: Int,
        var birthYear: Int,
        var password: String,
        var gender: Gender?,
        var imageURL: String? = null
) : Parcelable {

    /**
     * These body properties start as null and writeToParcel does not write them, so an instance
     * rebuilt from a parcel has all of them null.
     */
    var acceptTerms: Boolean? = null
    var newsletterConcent: Boolean? = null
    var musicConcent: Boolean? = null
    var passwordConfirmation: String? = null
    var encodedImage: String? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(email)
        parcel.writeInt(birthDay)
        parcel.writeInt(birthMonth)
        parcel.writeInt(birthYear)
        parcel.writeString(password)
        // A 1 or 0 marker comes before the gender so the reader knows whether a name string
        // follows. For a null gender, the next value read is the image URL.
        if (gender != null) {
            parcel.writeInt(1)
            parcel.writeString(gender?.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(imageURL)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserBasicInfoModel> {
            // The gender is rebuilt with Gender.valueOf from the name that writeToParcel stored.
            override fun createFromParcel(parcel: Parcel): UserBasicInfoModel? = UserBasicInfoModel(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Gender.valueOf(parcel.readString()),
                    parcel.readString())

            override fun newArray(size: Int): Array<UserBasicInfoModel?> = arrayOfNulls(size)
        }
    }
}
