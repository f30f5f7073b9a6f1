/*
 * Carries one feed item's details or an error, tagged with the optional sender DAO so listeners
 * can check its origin. feedItem is always null on error.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.dao.BaseDAO
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.dao.models.FeedItemModel

class FeedDetailEvent: BaseEvent2 {
    val feedItem: FeedItemModel?

    constructor(response: FeedItemModel?, senderDAO: BaseDAO? = null): super(senderDAO) {
        this.feedItem = response
    }

    constructor(error: ResponseError, senderDAO: BaseDAO? = null): super(error, senderDAO) {
        this.feedItem = null
    }
}
