/*
 * Carries grouped search results, or a ResponseError, for BaseEvent2.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.dao.BaseDAO
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.dao.models.SearchModel

class SearchEvent : BaseEvent2 {
    var searchGroups: List<SearchModel>? = null
        private set

    constructor(response: List<SearchModel>?, senderDAO: BaseDAO? = null) : super(senderDAO) {
        this.searchGroups = response
    }

    constructor(error: ResponseError, senderDAO: BaseDAO? = null) : super(error, senderDAO)

    /**
     * Also empty when searchGroups is null or every group's items is null or empty; e.g. one group
     * with [] and one with null gives true, as does an empty group list.
     */
    override fun isContentEmpty(): Boolean = super.isContentEmpty() || searchGroups?.all {
        if (it.items == null) true
        else it.items!!.isEmpty()
    } ?: true
}
