/*
 * Narrows the collapsible-section contract for news. Its only addition is the presenter's lock
 * check, which the tab uses to redraw its pages.
 */
package cr.legend.renascenca.ui.main.news

import cr.legend.renascenca.ui.main.base.BaseCollapsibleListContract

/**
 * Contract between the news tab and its presenter.
 *
 * @see NewsFragment
 * @see NewsPresenter
 */
interface NewsContract {

    interface View : BaseCollapsibleListContract.View

    interface Presenter : BaseCollapsibleListContract.Presenter {
        /**
         * Content is locked while no user is logged in.
         */
        fun isContentLocked(): Boolean
    }
}
