/*
 * Delivers the radio list for a car path, or an error for that same path. The error constructor
 * always leaves radios null, and a success may pass null too, so listeners must null-check it.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.dao.BaseDAO
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.dao.models.AutoRadioModel

class CarRadiosEvent: CarBaseEvent {
    val radios:List<AutoRadioModel>?

    constructor(response: List<AutoRadioModel>?, path: String, senderDAO: BaseDAO? = null): super(path, senderDAO) {
        this.radios = response
    }

    constructor(error: ResponseError, path: String, senderDAO: BaseDAO? = null): super(error, path, senderDAO) {
        this.radios = null
    }
}
