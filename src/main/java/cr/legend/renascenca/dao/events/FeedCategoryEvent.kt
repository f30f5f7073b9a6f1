/*
 * Carries one page of feed items with its Pagination, which goes to PagingEvent2 along with the
 * sender DAO. The error constructor passes no paging and leaves items null.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.dao.BaseDAO
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.base.Pagination
import cr.legend.renascenca.dao.models.FeedItemModel

class FeedCategoryEvent: PagingEvent2 {
    val items:List<FeedItemModel>?

    constructor(response: List<FeedItemModel>? = null, paging: Pagination?, senderDAO: BaseDAO? = null):
        super(paging, senderDAO) {
        this.items = response
    }

    constructor(error: ResponseError, senderDAO: BaseDAO? = null): super(error, senderDAO) {
        this.items = null
    }
}
