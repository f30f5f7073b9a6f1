/*
 * Carries the feed category list or an error. Called with no arguments, the first constructor also
 * leaves categories null, so a null list does not by itself mean failure.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.error.ResponseError
import cr.legend.base.framework.event.BaseEvent
import cr.legend.renascenca.dao.models.CategoryModel

class FeedCategoriesEvent: BaseEvent {
    val categories:List<CategoryModel>?

    constructor(response: List<CategoryModel>? = null) {
        this.categories = response
    }

    constructor(error: ResponseError) : super(error) {
        this.categories = null
    }
}
