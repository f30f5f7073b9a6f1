/*
 * Login result event that turns a login response into UserBasicInfoModel, takes a ready-made
 * profile, or records an error with a code.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.error.ErrorType
import cr.legend.renascenca.dao.gigya.responses.LoginGSModel
import cr.legend.renascenca.dao.models.Gender
import cr.legend.renascenca.dao.models.UserBasicInfoModel

class LoginEvent : GigyaBaseEvent {
    private var loginModel: LoginGSModel? = null
    /**
     * Defaults to 0 here, not -1 as in the other Gigya events.
     */
    var errorCode = 0
    var userInfo: UserBasicInfoModel? = null

    /**
     * A null loginModel leaves both loginModel and userInfo null, so the event still reads as a
     * success without a profile.
     */
    constructor(loginModel: LoginGSModel?) : super() {
        if (loginModel !== null) {
            this.loginModel = loginModel
            // Missing names, email and photo become "", a missing gender becomes "u" before
            // Gender.getOrdinal, and the seventh argument is always "".
            userInfo = UserBasicInfoModel(
                loginModel.firstName ?: "",
                loginModel.lastName ?: "",
                loginModel.email ?: "",
                loginModel.birthDay,
                loginModel.birthMonth,
                loginModel.birthYear,
                "",
                Gender.getOrdinal(loginModel.gender ?: "u"),
                loginModel.photoUrl ?: ""
            )
        }
    }

    constructor(type: ErrorType, errorCode: Int, errorMessage: String?, errorDetails: String?) : super(type, errorMessage, errorDetails) {
        this.errorCode = errorCode
    }

    constructor(userInfo: UserBasicInfoModel) : super() {
        this.userInfo = userInfo
    }
}
