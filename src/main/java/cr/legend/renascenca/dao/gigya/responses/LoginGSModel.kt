/*
 * Builds a login result from a Gigya GSResponse. Profile fields come from the nested profile
 * object, while the global UID and registration token come from the top level. The constructor
 * declares GSKeyNotFoundException because some reads give no default.
 */
package cr.legend.renascenca.dao.gigya.responses

import com.gigya.socialize.GSKeyNotFoundException
import com.gigya.socialize.GSObject
import com.gigya.socialize.GSResponse

class LoginGSModel @Throws(GSKeyNotFoundException::class) constructor(
    val response: GSResponse
) : GigyaBaseModel(response) {

    companion object {
        private const val KEY_PROFILE = "profile"
        private const val KEY_PROFILE_FIRST_NAME = "firstName"
        private const val KEY_PROFILE_LAST_NAME = "lastName"
        private const val KEY_PROFILE_GENDER = "gender"
        private const val KEY_PROFILE_EMAIL = "email"
        private const val KEY_PROFILE_BIRTH_DAY = "birthDay"
        private const val KEY_PROFILE_BIRTH_MONTH = "birthMonth"
        private const val KEY_PROFILE_BIRTH_YEAR = "birthYear"
        private const val KEY_PROFILE_PHOTO_URL = "photoURL"
        private const val KEY_REGISTRATION_TOKEN = "regToken"
        private const val KEY_UID = "UID"
    }

    /**
     * When there is no profile key, this falls back to response.data, so the profile fields below
     * are then read from the top-level data.
     */
    var profile: GSObject = response.getObject(KEY_PROFILE, response.data)

    /**
     * No default is given here, for lastName or for email, unlike gender and photoUrl.
     */
    val firstName = profile.getString(KEY_PROFILE_FIRST_NAME)

    val lastName = profile.getString(KEY_PROFILE_LAST_NAME)

    val gender: String? = profile.getString(KEY_PROFILE_GENDER, "")

    var email = profile.getString(KEY_PROFILE_EMAIL)

    /**
     * A value of -1 marks a missing birth day, month or year.
     */
    var birthDay = profile.getInt(KEY_PROFILE_BIRTH_DAY, -1)

    var birthMonth = profile.getInt(KEY_PROFILE_BIRTH_MONTH, -1)

    var birthYear = profile.getInt(KEY_PROFILE_BIRTH_YEAR, -1)

    var photoUrl: String? = profile.getString(KEY_PROFILE_PHOTO_URL, "")

    var uid: String = profile.getString(KEY_UID, "")

    /**
     * Read from the top level of the response, unlike uid, which comes from the profile object.
     */
    var globalUID = response.getString(KEY_UID, "")

    var regToken = response.getString(KEY_REGISTRATION_TOKEN, "")

    /**
     * Starts false and nothing here sets it, so whoever builds the model must set it.
     */
    var isSocialLogin = false
}
