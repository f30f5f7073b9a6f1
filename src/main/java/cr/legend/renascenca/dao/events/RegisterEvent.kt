/*
 * Carries the outcome of a registration request: either a LoginGSModel with a social-registration
 * flag, or an error handed to GigyaBaseEvent with an optional numeric code.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.error.ErrorType
import cr.legend.renascenca.dao.gigya.responses.LoginGSModel

class RegisterEvent : GigyaBaseEvent {
    var loginGSModel: LoginGSModel? = null
    /**
     * Starts at 0 and is changed only by the four-argument error constructor, so a success event
     * also reports 0.
     */
    var errorType: Int? = 0
    var isSocialRegistration: Boolean = false

    constructor(loginGSModel: LoginGSModel, socialRegistration: Boolean = false) {
        this.isSocialRegistration = socialRegistration
        this.loginGSModel = loginGSModel
    }

    constructor(socialRegistration: Boolean = false) {
        this.isSocialRegistration = socialRegistration
    }

    constructor(type: ErrorType, errorType: Int?, errorMessage: String?, errorDetails: String?):
            super(type, errorMessage, errorDetails) {
        this.errorType = errorType
    }

    constructor(type: ErrorType, errorMessage: String?, errorDetails: String?):  super(
        type,
        errorMessage,
        errorDetails
    )
}
