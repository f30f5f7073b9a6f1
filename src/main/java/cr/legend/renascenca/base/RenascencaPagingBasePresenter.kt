/*
 * Paging counterpart of RenascencaBasePresenter. When subscribed to EventBus, it delivers
 * ServerUnderMaintenanceEvent errors to its PagingBaseView's onServerUnderMaintenance on the main
 * thread.
 */
package cr.legend.renascenca.base

import android.content.Context

import cr.legend.base.framework.PagingBaseView
import cr.legend.base.framework.PagingPresenter
import cr.legend.base.framework.event.ServerUnderMaintenanceEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class RenascencaPagingBasePresenter<T : PagingBaseView>(ctx: Context?, view: T) :
    PagingPresenter<T>(ctx, view) {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ServerUnderMaintenanceEvent) {
        (view as PagingBaseView).onServerUnderMaintenance(event.error)
    }
}
