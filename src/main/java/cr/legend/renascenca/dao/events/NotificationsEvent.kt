package cr.legend.renascenca.dao.events

import cr.legend.base.framework.dao.BaseDAO
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.base.Pagination
import cr.legend.renascenca.dao.models.NotificationModel

class NotificationsEvent : PagingEvent2 {
    var items: List<NotificationModel>? = null
        private set

    /**
     * Create a new success event
     *
     * @param response - optional response
     */
    constructor(response: List<NotificationModel>? = null, paging: Pagination?, senderDAO: BaseDAO? = null) : super(paging, senderDAO) {
        this.items = response
    }

    /**
     * Create a new failure event
     *
     * @param error - the Response error object
     */
    constructor(error: ResponseError) : super(error)


}
