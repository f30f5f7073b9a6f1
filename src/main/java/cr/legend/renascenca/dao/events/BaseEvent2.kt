/*
 * Adds an optional sender DAO to the framework event, on both the success and the error path, so
 * listeners can tell which DAO posted it.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.dao.BaseDAO
import cr.legend.base.framework.error.ResponseError
import cr.legend.base.framework.event.BaseEvent

open class BaseEvent2: BaseEvent {
    private val senderDAO: BaseDAO?

    constructor(senderDAO: BaseDAO? = null): super() {
        this.senderDAO = senderDAO
    }

    constructor(error: ResponseError, senderDAO: BaseDAO? = null): super(error) {
        this.senderDAO = senderDAO
    }

    /**
     * Matches by hashCode, not identity. An event built without a sender never matches any DAO.
     */
    fun isFromDAO(objDAO: BaseDAO): Boolean {
        return senderDAO != null && objDAO.hashCode() == senderDAO.hashCode()
    }
}
