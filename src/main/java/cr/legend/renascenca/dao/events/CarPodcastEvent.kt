/*
 * Delivers podcast items for a car path, or an error for that same path. The error constructor
 * always leaves podcasts null, and a success may pass null too, so listeners must null-check it.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.dao.BaseDAO
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.dao.models.PodcastItemModel

class CarPodcastEvent: CarBaseEvent {
    val podcasts:List<PodcastItemModel>?

    constructor(response: List<PodcastItemModel>?, path: String, senderDAO: BaseDAO? = null): super(path, senderDAO) {
        this.podcasts = response
    }

    constructor(error: ResponseError, path: String, senderDAO: BaseDAO? = null): super(error, path, senderDAO) {
        this.podcasts = null
    }
}
