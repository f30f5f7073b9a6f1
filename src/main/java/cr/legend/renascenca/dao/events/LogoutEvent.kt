/*
 * Logout result event on BaseEvent2: plain success or a ResponseError, each optionally tagged with
 * the sending BaseDAO.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.dao.BaseDAO
import cr.legend.base.framework.error.ResponseError

class LogoutEvent : BaseEvent2 {

    constructor(senderDAO: BaseDAO? = null) : super(senderDAO)

    constructor(error: ResponseError, senderDAO: BaseDAO? = null) : super(error, senderDAO)
}
