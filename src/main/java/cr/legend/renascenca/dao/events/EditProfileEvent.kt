/*
 * Profile-edit result. The empty constructor passes no error details and leaves errorCode at -1.
 * The other forwards the error type and messages to GigyaBaseEvent.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.error.ErrorType

class EditProfileEvent: GigyaBaseEvent {
    var errorCode: Int = -1

    constructor() {}

    constructor(type: ErrorType, errorCode: Int = -1, errorMessage: String?, errorDetails: String?):
            super(type, errorMessage, errorDetails) {
        this.errorCode = errorCode
    }
}
