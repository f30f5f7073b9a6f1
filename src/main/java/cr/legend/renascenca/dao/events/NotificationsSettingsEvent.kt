package cr.legend.renascenca.dao.events

import cr.legend.base.framework.error.ResponseError
import cr.legend.base.framework.event.BaseEvent
import cr.legend.renascenca.dao.models.NotificationCategoryModel

class NotificationsSettingsEvent : BaseEvent {
    var categories: List<NotificationCategoryModel>? = null
        private set

    /**
     * Create a new success event
     *
     * @param response - optional response
     */
    constructor(response: List<NotificationCategoryModel>? = null) : super() {
        this.categories = response
    }

    /**
     * Create a new failure event
     *
     * @param error - the Response error object
     */
    constructor(error: ResponseError?) : super(error)
}
