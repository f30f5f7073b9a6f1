/*
 * Carries a list of LiveModel items or a ResponseError, with the optional sending MediaDAO passed
 * to MediaBaseEvent; items cannot be set from outside and stays null on error.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.base.MediaBaseEvent
import cr.legend.renascenca.dao.MediaDAO
import cr.legend.renascenca.dao.models.LiveModel

/**
 * Song Times Event.
 */
class SongsByTimeIntervalEvent : MediaBaseEvent {
    var items: List<LiveModel>? = null
        private set

    constructor(response: List<LiveModel>? = null, senderDAO: MediaDAO? = null) : super(senderDAO) {
        this.items = response
    }

    constructor(error: ResponseError, senderDAO: MediaDAO? = null) : super(error, senderDAO)

}
