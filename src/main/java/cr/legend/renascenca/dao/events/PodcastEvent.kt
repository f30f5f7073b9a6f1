/*
 * Single-podcast result event: success carries an optional PodcastItemModel, failure a
 * ResponseError, and both may name the sending BaseDAO.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.dao.BaseDAO
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.dao.models.PodcastItemModel

class PodcastEvent : BaseEvent2 {

    /**
     * Null after failure, and after success when no response is given; only the constructors set
     * it.
     */
    var item: PodcastItemModel? = null
        private set

    constructor(response: PodcastItemModel? = null, senderDAO: BaseDAO? = null) : super(senderDAO) {
        this.item = response
    }

    constructor(error: ResponseError, senderDAO: BaseDAO? = null) : super(error, senderDAO)
}
