/*
 * Pairs the schedule View and Presenter types, both inheriting the collapsible-list contract
 * unchanged.
 */
package cr.legend.renascenca.ui.main.schedule

import cr.legend.renascenca.ui.main.base.BaseCollapsibleListContract

interface ScheduleContract {

    interface View : BaseCollapsibleListContract.View

    interface Presenter : BaseCollapsibleListContract.Presenter
}
