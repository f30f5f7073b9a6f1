/*
 * Carries a RegistrationInitModel on success; on failure it passes the error type, message and
 * details to GigyaBaseEvent and leaves the model null.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.error.ErrorType
import cr.legend.renascenca.dao.gigya.responses.RegistrationInitModel

class RegistrationInitEvent : GigyaBaseEvent {
    var registrationInitModel: RegistrationInitModel? = null

    constructor(registrationInitModel: RegistrationInitModel) {
        this.registrationInitModel = registrationInitModel
    }

    constructor(type: ErrorType, errorMessage: String?, errorDetails: String?):
            super(type, errorMessage, errorDetails) {
    }
}
