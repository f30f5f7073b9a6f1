/*
 * Declares the data-protection screen's view, which adds nothing to BaseView, and three presenter
 * actions.
 */
package cr.legend.renascenca.ui.main.profile.user.protection

import cr.legend.base.framework.BaseView

interface DataProtectionContract {
    interface View : BaseView

    interface Presenter {
        fun viewData()
        fun transferData()
        fun forgetMe()
    }
}
