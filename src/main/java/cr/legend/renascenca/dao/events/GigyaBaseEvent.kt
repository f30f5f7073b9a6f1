/*
 * Base for events that carry an error title and details next to the ErrorType given to BaseEvent;
 * the no-argument constructor leaves both null for a success event.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.error.ErrorType
import cr.legend.base.framework.event.BaseEvent

open class GigyaBaseEvent : BaseEvent {
    private var errorTitle: String? = null
    private var errorDetails: String? = null

    constructor() : super()

    constructor(type: ErrorType, errorMessage: String?, errorDetails: String?) : super(type) {
        this.errorTitle = errorMessage
        this.errorDetails = errorDetails
    }

    /**
     * Returns the text passed as errorMessage, or an empty string when none was set, so callers
     * never get null.
     */
    override fun getErrorMessage(): String {
        return this.errorTitle ?: ""
    }

}
