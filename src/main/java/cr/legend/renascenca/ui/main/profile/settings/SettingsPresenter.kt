/*
 * Links the settings view to the notification and user DAOs, and forwards shared warning-dialog
 * button events to it. resume pushes both states to the view. logout pushes the session state
 * again right after the DAO call, so the view shows the DAO's answer instead of assuming the
 * result.
 */
package cr.legend.renascenca.ui.main.profile.settings

import android.content.Context

import cr.legend.base.framework.BasePresenter
import cr.legend.base.framework.event.SharedWarningDialogButtonPressedEvent
import cr.legend.renascenca.dao.MiscelaneousDAO
import cr.legend.renascenca.dao.UserDAO

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Settings: the notifications state and the session are pushed to the view each time it resumes.
 */
class SettingsPresenter(context: Context?, view: SettingsContract.View, hasParent: Boolean) :
    BasePresenter<SettingsContract.View>(context, view), SettingsContract.Presenter {

    /**
     * Both DAOs are fetched on first use with the presenter's context.
     */
    private val miscelaneousDAO by lazy { MiscelaneousDAO.getInstance(getContext()) }
    private val userDAO by lazy { UserDAO.getInstance(getContext()) }

    override fun resume() {
        super.resume()
        view.onNotificationsStateChanged(miscelaneousDAO.notificationsState)
        view.setUserHasSession(userDAO.isUserLoggedIn)
    }

    override fun setNotificationsState(active: Boolean) {
        miscelaneousDAO.notificationsState = active
    }

    override fun logout() {
        userDAO.logout()
        view.setUserHasSession(userDAO.isUserLoggedIn)
    }

    /**
     * Delivered on the main thread, so the view can update its widgets directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SharedWarningDialogButtonPressedEvent) {
        view.onDialogButtonPressed(event.button, event.tag, event.sender)
    }
}
