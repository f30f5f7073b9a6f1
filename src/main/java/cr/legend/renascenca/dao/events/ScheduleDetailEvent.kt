/*
 * Carries one ProgrammeModel or a ResponseError, with the optional sending BaseDAO passed to
 * BaseEvent2; scheduleItem may be null on success and is always null on error.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.dao.BaseDAO
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.dao.models.ProgrammeModel

class ScheduleDetailEvent : BaseEvent2 {
    var scheduleItem: ProgrammeModel? = null
        private set

    constructor(response: ProgrammeModel?, senderDAO: BaseDAO? = null) : super(senderDAO) {
        this.scheduleItem = response
    }

    constructor(error: ResponseError, senderDAO: BaseDAO? = null) : super(error, senderDAO)

}
