package cr.legend.renascenca.base

import cr.legend.base.framework.error.ResponseError
import cr.legend.base.framework.event.BaseEvent
import cr.legend.renascenca.dao.MediaDAO

/**
 * Event used to notify interested parties about certain media events.
 */
abstract class MediaBaseEvent : BaseEvent {

    private var senderDAO: MediaDAO? = null

    /**
     * @param dao The [MediaDAO] from which this event originated from
     */
    constructor(dao: MediaDAO? = null) : super() {
        this.senderDAO = dao
    }

    /**
     * Constructor used to create an error event.
     * @param error The [ResponseError] for the wrapping event(s)
     */
    constructor(error: ResponseError, dao: MediaDAO? = null) : super(error) {
        this.senderDAO = dao
    }

    /**
     * Matches on hash codes rather than identity, so any DAO with an equal hash code counts as the
     * sender. An event with no sender never matches.
     */
    fun isFromDAO(objDAO: MediaDAO): Boolean {
        return this.senderDAO?.let { objDAO.hashCode() == it.hashCode() } ?: false
    }
}
