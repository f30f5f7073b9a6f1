/*
 * Abstract base for car events. Every instance, whether success or error, carries the path string
 * it answers, along with BaseEvent2's optional sender DAO.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.dao.BaseDAO
import cr.legend.base.framework.error.ResponseError

abstract class CarBaseEvent: BaseEvent2 {
    val path:String

    constructor(path: String, senderDAO: BaseDAO? = null): super(senderDAO) {
        this.path = path
    }

    constructor(error: ResponseError, path: String, senderDAO: BaseDAO? = null): super(error, senderDAO) {
        this.path = path
    }
}
