/*
 * Specializes the paged-list contract for news items: it silences the first-page callback with an
 * empty default and adds the lock query that the list presenter answers.
 */
package cr.legend.renascenca.ui.main.news

import cr.legend.renascenca.dao.models.FeedItemModel
import cr.legend.renascenca.ui.main.base.BaseListContract

/**
 * Contract between a news list of one category and its presenter.
 *
 * @see NewsListFragment
 * @see NewsListPresenter
 */
interface NewsListContract {

    interface View : BaseListContract.View<FeedItemModel> {
        /**
         * News lists do nothing when the first page is reached.
         */
        override fun onFirstPageReached() {}
    }

    interface Presenter : BaseListContract.Presenter {
        fun isContentLocked(): Boolean
    }
}
