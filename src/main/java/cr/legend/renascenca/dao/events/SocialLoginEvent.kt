/*
 * Reports a social login result: success carries the LoginGSModel, registration token,
 * incomplete-registration and account-link flags, plus a UserBasicInfoModel derived from the login
 * data; failure carries the error type, message, details and a numeric code.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.error.ErrorType
import cr.legend.renascenca.dao.gigya.responses.LoginGSModel
import cr.legend.renascenca.dao.models.Gender
import cr.legend.renascenca.dao.models.UserBasicInfoModel

class SocialLoginEvent : GigyaBaseEvent {
    var loginModel: LoginGSModel? = null
    var userInfo: UserBasicInfoModel? = null
    var isIncompleteRegistration: Boolean = false
    var regToken: String? = null
    var existingAccountLink: Boolean = false

    /**
     * Error the on gigya login response or errorDetails gigya
     */
    var errorCode: Int? = 0

    constructor()

    /**
     * Every field is stored before userInfo is derived, and errorCode defaults to 0, so a success
     * reports 0.
     */
    constructor(loginModel: LoginGSModel?, regToken: String, incompleteRegistration: Boolean = false, existingAccountLink: Boolean = false, errorCode: Int = 0) {
        this.isIncompleteRegistration = incompleteRegistration
        this.existingAccountLink = existingAccountLink
        this.regToken = regToken
        this.loginModel = loginModel
        this.errorCode = errorCode

        // userInfo is built only when loginModel is non-null; missing names and email become empty
        // strings, birth fields pass through unchanged, a null gender stays null, and the seventh
        // argument is always an empty string.
        loginModel?.let {
            val firstName = it.firstName ?: ""
            val lastName = it.lastName ?: ""
            val email = it.email ?: ""
            val day = it.birthDay
            val month = it.birthMonth
            val year = it.birthYear
            val gender = it.gender?.let { gender -> Gender.getOrdinal(gender) }
            userInfo = UserBasicInfoModel(
                firstName,
                lastName,
                email,
                day,
                month,
                year,
                "",
                gender
            )
        }
    }

    constructor(type: ErrorType, errorCode: Int?, errorMessage: String?, errorDetails: String?): super(type, errorMessage, errorDetails) {
        this.errorCode = errorCode
    }
}
