package cr.legend.renascenca.ui.main

import android.content.Context
import cr.legend.base.framework.event.SharedWarningDialogButtonPressedEvent
import cr.legend.renascenca.base.RenascencaBasePresenter
import cr.legend.renascenca.dao.NotificationsConsentDAO
import cr.legend.renascenca.dao.events.UnreadNotificationsEvent
import cr.legend.renascenca.ui.optin.OptInHandler
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main screen's presenter; its onEvent handlers are among those that MyEventBusIndex lists.
 */
class MainPresenter(context: Context, view: MainContract.View) :
    RenascencaBasePresenter<MainContract.View>(context, view), MainContract.Presenter {

    companion object {
        const val TAG = "MainPresenter"
        const val OPT_IN_DIALOG_TAG = "OptInDialog"
    }

    /**
     * The alerts badge is refreshed each time the main screen comes back.
     */
    override fun resume() {
        super.resume()
        NotificationsConsentDAO.getInstance(context).checkUnreadNotifications()
    }

    /**
     * Either button ends the first-run prompt; the choices, saved as they were toggled, are applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SharedWarningDialogButtonPressedEvent) {
        if (event.sender == TAG && event.tag == OPT_IN_DIALOG_TAG) {
            OptInHandler.markAsPrompted(context)
            OptInHandler.refreshOptInOptions(context)
        }
    }

    /**
     * A failed check leaves the badge as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UnreadNotificationsEvent) {
        event.hasUnreadNotifications()?.let { view.setUnreadNotifications(it) }
    }
}
