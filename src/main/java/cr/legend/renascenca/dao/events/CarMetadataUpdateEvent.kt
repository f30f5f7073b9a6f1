/*
 * Carries radio metadata for a car path, or an error tied to that path. The error constructor
 * always leaves metadata null, and a success may pass null too, so listeners must null-check it.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.dao.BaseDAO
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.dao.models.AutoRadioMetadataModel

class CarMetadataUpdateEvent: CarBaseEvent {
    val metadata:AutoRadioMetadataModel?

    constructor(metadata: AutoRadioMetadataModel?, path: String, senderDAO: BaseDAO? = null): super(path, senderDAO) {
        this.metadata = metadata
    }

    constructor(error: ResponseError, path: String, senderDAO: BaseDAO? = null): super(error, path, senderDAO) {
        this.metadata = null
    }
}
