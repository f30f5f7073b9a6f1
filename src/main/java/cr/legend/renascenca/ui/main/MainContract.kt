package cr.legend.renascenca.ui.main

import cr.legend.base.framework.BaseView
import cr.legend.base.framework.IPresenter

/**
 * Contract between the main screen and its presenter.
 */
interface MainContract {

    interface View : BaseView {
        fun setUnreadNotifications(hasUnread: Boolean)
    }

    interface Presenter : IPresenter<View>
}
