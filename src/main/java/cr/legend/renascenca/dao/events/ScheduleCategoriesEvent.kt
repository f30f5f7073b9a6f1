/*
 * Wraps a list of CategoryModel in a BaseEvent; the error constructor leaves categories null, and
 * the private setter fixes the list at construction.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.error.ResponseError
import cr.legend.base.framework.event.BaseEvent
import cr.legend.renascenca.dao.models.CategoryModel

class ScheduleCategoriesEvent : BaseEvent {
    var categories: List<CategoryModel>? = null
        private set

    constructor(response: List<CategoryModel>? = null) {
        this.categories = response
    }

    constructor(error: ResponseError) : super(error)

}
