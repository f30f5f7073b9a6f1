package cr.legend.renascenca.dao.events

import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.base.MediaBaseEvent
import cr.legend.renascenca.dao.MediaDAO
import cr.legend.renascenca.dao.models.RadioMetadataModel

class RadioMetadataEvent : MediaBaseEvent {

    var radioMetadata: RadioMetadataModel? = null
        private set
    var radioNumber: String? = null
    var startAutoPlay = false

    /**
     * Create a new success event
     *
     * @param metadata - optional metadata
     */
    constructor(metadata: RadioMetadataModel? = null, number: String, senderDAO: MediaDAO? = null, autoPlay: Boolean) : super(senderDAO) {
        this.radioMetadata = metadata
        this.radioNumber = number
        this.startAutoPlay = autoPlay
    }

    /**
     * Create a new failure event
     *
     * @param error - the Response error object
     */
    constructor(error: ResponseError, senderDAO: MediaDAO? = null) : super(error, senderDAO)


}
