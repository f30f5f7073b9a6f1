/*
 * Delivers podcast categories for a car path, or an error for that same path. The error
 * constructor always leaves podcastsCategories null, and a success may pass null too, so listeners
 * must null-check it.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.dao.BaseDAO
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.dao.models.CategoryModel

class CarPodcastsEvent: CarBaseEvent {
    val podcastsCategories:List<CategoryModel>?

    constructor(response: List<CategoryModel>?, path: String, senderDAO: BaseDAO? = null): super(path, senderDAO) {
        this.podcastsCategories = response
    }

    constructor(error: ResponseError, path: String, senderDAO: BaseDAO? = null): super(error, path, senderDAO) {
        this.podcastsCategories = null
    }
}
