/*
 * Pairs the notifications holder screen and presenter with the shared collapsible list contract,
 * adding nothing of its own.
 */
package cr.legend.renascenca.ui.main.notifications

import cr.legend.renascenca.ui.main.base.BaseCollapsibleListContract

interface NotificationsHolderContract {
    interface View : BaseCollapsibleListContract.View
    interface Presenter : BaseCollapsibleListContract.Presenter
}
