/*
 * Delivers the podcast episode list for a car path, or an error for that same path. The error
 * constructor always leaves episodes null, and a success may pass null too, so listeners must
 * null-check it.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.dao.BaseDAO
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.dao.models.PodcastEpisodeModel

class CarPodcastEpisodesEvent: CarBaseEvent {
    val episodes:List<PodcastEpisodeModel>?

    constructor(response: List<PodcastEpisodeModel>?, path: String, senderDAO: BaseDAO? = null): super(path, senderDAO) {
        this.episodes = response
    }

    constructor(error: ResponseError, path: String, senderDAO: BaseDAO? = null): super(error, path, senderDAO) {
        this.episodes = null
    }
}
