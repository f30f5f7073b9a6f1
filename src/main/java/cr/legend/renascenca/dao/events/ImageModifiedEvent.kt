/*
 * Image-change result event: no arguments means success, otherwise an ErrorType, messages and an
 * optional numeric code.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.error.ErrorType

class ImageModifiedEvent : GigyaBaseEvent {
    /**
     * Stays -1 unless the error constructor is given a code.
     */
    var errorCode = -1

    constructor() : super()

    constructor(type: ErrorType, errorCode: Int = -1, errorMessage: String?, errorDetails: String?) : super(type, errorMessage, errorDetails) {
        this.errorCode = errorCode
    }

}
