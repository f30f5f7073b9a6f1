package cr.legend.renascenca.dao.events

import cr.legend.base.framework.error.ResponseError
import cr.legend.base.framework.event.BaseEvent
import cr.legend.renascenca.dao.models.CategoryModel

class PodcastsCategoriesEvent : BaseEvent {
    var categories: List<CategoryModel>? = null
        private set

    /**
     * Create a new success event
     * @param response - optional response
     */
    constructor(response: List<CategoryModel>? = null) : super() {
        this.categories = response
    }

    /**
     * Create a new failure event
     * @param error - the Response error object
     */
    constructor(error: ResponseError?) : super(error)

}
