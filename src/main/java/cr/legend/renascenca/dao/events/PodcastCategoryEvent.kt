package cr.legend.renascenca.dao.events

import cr.legend.base.framework.dao.BaseDAO
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.base.Pagination
import cr.legend.renascenca.dao.models.PodcastItemModel

class PodcastCategoryEvent : PagingEvent2 {
    /**
     * A null response leaves items null; failure events also leave it null with default paging.
     */
    var items: List<PodcastItemModel>? = null
        private set

    /**
     * Create a new success event
     *
     * @param response - optional response
     */
    constructor(response: List<PodcastItemModel>? = null, paging: Pagination?, senderDAO: BaseDAO? = null) : super(paging, senderDAO) {
        this.items = response
    }

    /**
     * Create a new failure event
     *
     * @param error - the Response error object
     */
    constructor(error: ResponseError, senderDAO: BaseDAO? = null) : super(error, senderDAO)


}
