/*
 * Declares the paged-list pair. The presenter loads a category by id, either fresh or kept, and
 * then page by page. The view gets the full list gathered so far on each result.
 */
package cr.legend.renascenca.ui.main.base

import cr.legend.base.framework.PagingBaseView

/**
 * Contract of a paged list of one category: the presenter hands the view the whole list so far.
 *
 * @see BaseListFragment
 */
interface BaseListContract {

    interface View<T> : PagingBaseView {
        fun onItemsReceived(items: List<T>)
    }

    interface Presenter {
        /**
         * wipeData drops the pages already loaded (pull to refresh).
         */
        fun requestItems(id: String, wipeData: Boolean)

        fun requestItemsNextPage()
    }
}
