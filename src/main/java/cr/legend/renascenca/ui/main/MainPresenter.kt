package cr.legend.renascenca.ui.main

import android.content.Context
import cr.legend.base.framework.event.SharedWarningDialogButtonPressedEvent
import cr.legend.renascenca.base.RenascencaBasePresenter
import cr.legend.renascenca.dao.events.PodcastEpisodesEvent
import cr.legend.renascenca.dao.events.RadiosEvent
import cr.legend.renascenca.dao.events.UnreadNotificationsEvent
import cr.legend.renascenca.dao.events.WebRadioEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main screen's presenter. Its onEvent handlers are the six that MyEventBusIndex lists.
 */
class MainPresenter(context: Context, view: MainContract.View) :
    RenascencaBasePresenter<MainContract.View>(context, view), MainContract.Presenter {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SharedWarningDialogButtonPressedEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RadiosEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PodcastEpisodesEvent) {
    }

    /**
     * A failed check leaves the badge as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UnreadNotificationsEvent) {
        event.hasUnreadNotifications()?.let { view.setUnreadNotifications(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WebRadioEvent) {
    }
}
