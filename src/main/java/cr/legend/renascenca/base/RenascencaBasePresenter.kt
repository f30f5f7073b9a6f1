/*
 * Base presenter that receives ServerUnderMaintenanceEvent from EventBus on the main thread and
 * passes the event's error to the view's onServerUnderMaintenance.
 */
package cr.legend.renascenca.base

import android.content.Context

import cr.legend.base.framework.BasePresenter
import cr.legend.base.framework.BaseView
import cr.legend.base.framework.event.ServerUnderMaintenanceEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class RenascencaBasePresenter<T : BaseView>(ctx: Context?, view: T) : BasePresenter<T>(ctx, view) {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ServerUnderMaintenanceEvent) {
        view.onServerUnderMaintenance(event.error)
    }
}
