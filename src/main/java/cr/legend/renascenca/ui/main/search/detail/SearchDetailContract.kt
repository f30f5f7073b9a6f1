/*
 * Pairs a paged search results view, which receives item lists with their search type, with a
 * presenter that loads first and next pages.
 */
package cr.legend.renascenca.ui.main.search.detail

import cr.legend.base.framework.PagingBaseView
import cr.legend.renascenca.dao.models.SearchItemModel
import cr.legend.renascenca.dao.models.SearchType

interface SearchDetailContract {

    interface View : PagingBaseView {

        fun onItemsReceived(items: List<SearchItemModel>, type: SearchType?)

        /**
         * Default no-op, so views may ignore it.
         */
        override fun onFirstPageReached() {}
    }

    interface Presenter {

        fun isContentLocked(): Boolean

        fun requestItems(search: String, searchArea: String)

        fun requestItemsNextPage()

    }
}
