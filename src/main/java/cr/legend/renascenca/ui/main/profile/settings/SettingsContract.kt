/*
 * Declares the settings screen pair. The view is told the notifications state, the session state
 * and every shared dialog button press. The presenter stores the notifications choice and logs
 * out.
 */
package cr.legend.renascenca.ui.main.profile.settings

import cr.legend.base.framework.BaseView
import cr.legend.base.framework.event.SharedWarningDialogButtonPressedEvent

interface SettingsContract {

    interface View : BaseView {

        fun onNotificationsStateChanged(active: Boolean)

        fun setUserHasSession(userLoggedIn: Boolean)

        /**
         * Every dialog button press is passed on; the view picks its own dialogs by sender.
         */
        fun onDialogButtonPressed(button: SharedWarningDialogButtonPressedEvent.Button, tag: String, sender: String)
    }

    interface Presenter {

        fun setNotificationsState(active: Boolean)

        fun logout()
    }
}
