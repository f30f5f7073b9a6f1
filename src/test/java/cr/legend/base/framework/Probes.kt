/*
 * Gives the framework tests a minimal screen and presenter. ProbeActivity creates its
 * ProbePresenter in setupPresenter and records each view call as a string in shown. ProbePresenter
 * records its lifecycle calls in calls and exposes processError to the tests. EventRecorder
 * collects framework events once a test registers it on the event bus.
 */
package cr.legend.base.framework

import android.content.Context
import cr.legend.base.framework.activity.BaseViewActivity
import cr.legend.base.framework.error.ResponseError
import cr.legend.base.framework.event.ServerUnderMaintenanceEvent
import cr.legend.base.framework.event.SharedWarningDialogButtonPressedEvent
import org.greenrobot.eventbus.Subscribe

/** A screen built on the framework's bases as the app's screens are: a BaseViewActivity and its BasePresenter. */
class ProbeActivity : BaseViewActivity(), BaseView {
    lateinit var presenter: ProbePresenter
    val shown = mutableListOf<String>()

    override fun readBundle() {}
    override fun setupPresenter() { presenter = ProbePresenter(this, this) }
    /**
     * Handing the presenter to the base activity is what makes BaseViewActivity drive its
     * lifecycle.
     */
    override fun getPresenter(): IPresenter<*> = presenter
    override fun showLoading() { shown += "loading" }
    override fun showContent() { shown += "content" }
    override fun showEmptyView() { shown += "empty" }
    /**
     * A null message is recorded as "error: null", which the tests compare against.
     */
    override fun showGenericErrorView(message: String?) { shown += "error: $message" }
    override fun showConnectionError() { shown += "connection" }
}

class ProbePresenter(context: Context, view: BaseView) : BasePresenter<BaseView>(context, view) {
    val calls = mutableListOf<String>()

    /**
     * create calls super before recording and destroy calls it after, so each name is recorded
     * while the base's setup is still in force.
     */
    override fun create() { super.create(); calls += "create" }
    /**
     * resume and pause skip super and only record the call.
     */
    override fun resume() { calls += "resume" }
    override fun pause() { calls += "pause" }
    override fun destroy() { calls += "destroy"; super.destroy() }
    /**
     * Widens processError to public so tests can call it directly.
     */
    public override fun processError(error: ResponseError) = super.processError(error)
}

/** Records the framework's events that the app's screens listen to. */
class EventRecorder {
    val events = mutableListOf<Any>()

    @Subscribe fun on(event: ServerUnderMaintenanceEvent) { events += event }
    @Subscribe fun on(event: SharedWarningDialogButtonPressedEvent) { events += event }
}
