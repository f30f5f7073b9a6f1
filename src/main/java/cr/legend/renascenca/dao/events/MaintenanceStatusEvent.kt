/*
 * Carries the maintenance flag on success or a ResponseError on failure; status stays false after
 * failure.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.error.ResponseError
import cr.legend.base.framework.event.BaseEvent

class MaintenanceStatusEvent : BaseEvent {
    var status = false
        private set

    constructor(data: Boolean) : super() {
        status = data
    }

    constructor(error: ResponseError) : super(error)
}
