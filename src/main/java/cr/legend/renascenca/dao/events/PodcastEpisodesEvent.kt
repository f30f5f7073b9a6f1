package cr.legend.renascenca.dao.events

import cr.legend.base.framework.dao.BaseDAO
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.base.Pagination
import cr.legend.renascenca.dao.models.PodcastEpisodeModel

class PodcastEpisodesEvent : PagingEvent2 {
    /**
     * Stays null on failure events.
     */
    var episodes: List<PodcastEpisodeModel>? = null
        private set

    /**
     * Create a new event
     *
     * @param response - optional response
     * @param paging - optional paging
     */
    constructor(response: List<PodcastEpisodeModel>? = null, paging: Pagination?, senderDAO: BaseDAO? = null) : super(paging, senderDAO) {
        this.episodes = response
    }

    /**
     * Create a new event
     *
     * @param error - the Response error object
     */
    constructor(error: ResponseError, senderDAO: BaseDAO? = null) : super(error, senderDAO)
}
