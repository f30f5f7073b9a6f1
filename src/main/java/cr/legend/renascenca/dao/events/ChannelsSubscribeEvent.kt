/*
 * Channel-subscription outcome. The empty constructor carries no error, while the other wraps a
 * ResponseError.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.error.ResponseError
import cr.legend.base.framework.event.BaseEvent

class ChannelsSubscribeEvent: BaseEvent {
    constructor() {}

    constructor(error: ResponseError): super(error) {}
}
