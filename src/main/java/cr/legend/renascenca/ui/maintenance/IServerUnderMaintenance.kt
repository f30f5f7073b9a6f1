/*
 * Contract between the maintenance screen and its presenter, which checks status and reports
 * maintenance over or still running.
 */
package cr.legend.renascenca.ui.maintenance

import cr.legend.base.framework.BaseView
import cr.legend.base.framework.IPresenter

interface IServerUnderMaintenance {

    interface View: BaseView {
        fun onMaintenanceOver()
        fun onMaintenanceRunning()
    }

    interface Presenter: IPresenter<View> {
        fun checkStatus()
    }
}
