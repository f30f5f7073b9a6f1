/*
 * Base for paged results that keeps a Paging object next to the BaseEvent2 success or error state.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.dao.BaseDAO
import cr.legend.base.framework.dao.model.Paging
import cr.legend.base.framework.error.ResponseError

/**
 * Generic plain event with paging.
 */
abstract class PagingEvent2 : BaseEvent2 {

    var paging: Paging = Paging()

    constructor(paging: Paging?, senderDAO: BaseDAO? = null) : super(senderDAO) {
        // A null paging keeps the default Paging(), so paging is never null; the error constructor
        // also keeps the default.
        if (paging != null) this.paging = paging
    }

    constructor(error: ResponseError, senderDAO: BaseDAO? = null) : super(error, senderDAO)
}
