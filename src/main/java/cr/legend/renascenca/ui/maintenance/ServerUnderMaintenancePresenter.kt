/*
 * Connects the maintenance view to MiscelaneousDAO. checkStatus shows loading and starts the DAO
 * request, and EventBus later delivers the result to onEvent on the main thread. onEvent turns the
 * result into one of the two view callbacks.
 */
package cr.legend.renascenca.ui.maintenance

import android.content.Context
import cr.legend.base.framework.BasePresenter
import cr.legend.renascenca.dao.MiscelaneousDAO
import cr.legend.renascenca.dao.events.MaintenanceStatusEvent
import cr.legend.renascenca.ui.maintenance.IServerUnderMaintenance.View
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ServerUnderMaintenancePresenter(context: Context, view: View) :
    BasePresenter<View>(context, view),
    IServerUnderMaintenance.Presenter {

    private val mMiscelaneousDAO: MiscelaneousDAO by lazy {
        MiscelaneousDAO.getInstance(context)
    }

    override fun checkStatus() {
        view.showLoading()
        mMiscelaneousDAO.checkStatus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MaintenanceStatusEvent) {
        // A failed request counts as maintenance still running. Only a successful event whose
        // status is true ends maintenance.
        if (event.isSuccess) {
            when(event.status) {
                true -> view.onMaintenanceOver()
                else -> view.onMaintenanceRunning()
            }
        } else {
            view.onMaintenanceRunning()
        }
    }
}
