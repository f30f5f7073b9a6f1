/*
 * Delivers the live-stream list for a car path, or an error for that same path. The error
 * constructor always leaves livestreams null, and a success may pass null too, so listeners must
 * null-check it.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.dao.BaseDAO
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.dao.models.AutoLiveStreamModel

class CarLiveStreamsEvent: CarBaseEvent {
    val livestreams:List<AutoLiveStreamModel>?

    constructor(response: List<AutoLiveStreamModel>?, path: String, senderDAO: BaseDAO? = null): super(path, senderDAO) {
        this.livestreams = response
    }

    constructor(error: ResponseError, path: String, senderDAO: BaseDAO? = null): super(error, path, senderDAO) {
        this.livestreams = null
    }
}
