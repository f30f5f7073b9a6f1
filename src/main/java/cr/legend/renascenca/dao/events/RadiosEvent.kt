package cr.legend.renascenca.dao.events

import cr.legend.base.framework.error.ResponseError
import cr.legend.base.framework.event.BaseEvent
import cr.legend.renascenca.dao.models.RadioModel

class RadiosEvent : BaseEvent {
    var radios: List<RadioModel>? = null
        private set

    /**
     * Create a new success event
     *
     * @param response - optional response
     */
    constructor(response: List<RadioModel>? = null) : super() {
        this.radios = response
    }

    /**
     * Create a new failure event
     *
     * @param error - the Response error object
     */
    constructor(error: ResponseError?) : super(error)


}
