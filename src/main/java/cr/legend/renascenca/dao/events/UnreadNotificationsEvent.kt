/*
 * Wraps an UnreadNotificationsModel in a BaseEvent, or a ResponseError, in which case no model is
 * kept.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.error.ResponseError
import cr.legend.base.framework.event.BaseEvent
import cr.legend.renascenca.dao.models.UnreadNotificationsModel

/**
 * Unread Notifications Event.
 */
class UnreadNotificationsEvent : BaseEvent {
    private var unreadNotifications: UnreadNotificationsModel? = null

    constructor(response: UnreadNotificationsModel? = null) {
        this.unreadNotifications = response
    }

    constructor(error: ResponseError) : super(error)

    /**
     * Returns the model's unread value, or null when no model was given, which includes every
     * error event.
     */
    fun hasUnreadNotifications() = unreadNotifications?.unread
}
