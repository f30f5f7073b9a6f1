/*
 * Activity composition that opens the maintenance screen when it gets the ON_SERVER_MAINTENANCE
 * state, but only while the host BaseViewActivity is resumed.
 */
package cr.legend.renascenca.base.composition

import android.app.Activity
import android.os.Bundle

import cr.legend.base.framework.activity.BaseViewActivity
import cr.legend.base.framework.composition.CompositionInterface
import cr.legend.renascenca.ui.maintenance.ServerUnderMaintenanceActivity

import java.lang.ref.WeakReference

class ServerUnderMaintenanceComposition(activity: Activity) : CompositionInterface {

    /**
     * The weak reference avoids keeping a destroyed activity alive.
     */
    private val mWeakActivityRef: WeakReference<out Activity> = WeakReference(activity)

    override fun onActivityEvent(state: CompositionInterface.State, data: Bundle?) {
        // The method returns early if the activity was collected or is not a BaseViewActivity.
        val baseActivity = mWeakActivityRef.get() as? BaseViewActivity ?: return

        if (state === CompositionInterface.State.ON_SERVER_MAINTENANCE && baseActivity.isBaseResumed) {
            // data is force-unwrapped, so a null bundle with this state throws.
            ServerUnderMaintenanceActivity.startActivity(baseActivity, data!!)
        }
    }
}
