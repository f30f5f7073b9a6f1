/*
 * Loads and saves the signed-in user's notification consents and turns the results into view
 * updates. getPermissions and changePermissions both read the stored user and call a DAO only when
 * uid and email are non-blank. Results come back as a PermissionsSubscriptionEvent, handled on the
 * main thread, which picks between the empty view, an error, a filled form or a save outcome. A
 * second handler closes the screen when the shared warning dialog reports its success button for
 * this screen's tag.
 */
package cr.legend.renascenca.ui.main.profile.user.permissions

import android.content.Context

import cr.legend.base.framework.BasePresenter
import cr.legend.base.framework.event.SharedWarningDialogButtonPressedEvent
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.NotificationConsentAuxiliaryDAO
import cr.legend.renascenca.dao.NotificationsConsentDAO
import cr.legend.renascenca.dao.UserDAO
import cr.legend.renascenca.dao.events.PermissionsSubscriptionEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChangePermissionsPresenter(
        ctx: Context,
        view: ChangePermissionsContract.View
) : BasePresenter<ChangePermissionsContract.View>(ctx, view), ChangePermissionsContract.Presenter {

    private val notificationsDAO by lazy { NotificationsConsentDAO.getInstance(context) }
    private val auxNotificationsDAO by lazy { NotificationConsentAuxiliaryDAO.getInstance(context) }
    private val userDAO by lazy { UserDAO.getInstance(context) }

    override fun getPermissions() {
        // Get user info
        val user = userDAO.getUserInfo()

        // With no stored user, or a blank uid or email, nothing is requested from the DAO and the
        // view is left as it is.
        if (user?.uid?.isNotBlank() == true && user.email.isNotBlank()) {
            notificationsDAO.getConsents(user.uid, user.email)
        }
    }

    override fun changePermissions(
            newsletterSubscribed: Boolean,
            musicSubscribed: Boolean,
            receiveInvitations: Boolean,
            receiveContests: Boolean,
            receiveMessages: Boolean
    ) {
        // Get user info
        val user = userDAO.getUserInfo()

        if (user?.uid?.isNotBlank() == true && user.email.isNotBlank()) {
            // The five flags are passed in the same order as this method's parameters, followed by
            // uid and email.
            auxNotificationsDAO.changePermissions(newsletterSubscribed, musicSubscribed, receiveInvitations, receiveContests, receiveMessages, user.uid, user.email)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SharedWarningDialogButtonPressedEvent) {
        // Only dialogs whose sender is DIALOG_TAG are handled, and of their tags only
        // DIALOG_TAG_SUCCESS has an effect; any other tag leaves the screen open.
        if (DIALOG_TAG == event.sender) {
            when (event.tag) {
                DIALOG_TAG_SUCCESS -> view.closeScreen()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PermissionsSubscriptionEvent) {
        // region validate retrieve permissions operation
        if (event.isSuccess) {
            // Empty content is checked before isValuesUpdate, so a successful event with empty
            // content shows the empty view even when it answers a save.
            if (event.isContentEmpty) {
                view.showEmptyView()
                return
            }

            if (event.isValuesUpdate) {
                // isSuccess is always true on this branch.
                view.permissionsModified(event.isSuccess)
            } else {
                // The view's second flag is filled from studiesSubscribed.
                view.setPermissions(
                        event.newsletterSubscribed,
                        event.studiesSubscribed,
                        event.receiveInvitations,
                        event.receiveContests,
                        event.receiveMessages
                )
                view.showContent()
            }
        } else if (event.isValuesUpdate) {
            // A failed save is answered with the failure dialog, which also stops the spinner.
            view.permissionsModified(false)
        } else {
            // A failed load shows the generic error view with the localized change-permissions
            // message.
            view.showGenericErrorView(context.getString(R.string.change_permissions_error))
        }
        // endregion.
    }

    companion object {
        const val DIALOG_TAG = "NotificationsPreferences"
        const val DIALOG_TAG_SUCCESS = "Pref.Dialog.Success"
        const val DIALOG_TAG_FAILURE = "Pref.Dialog.Failure"
    }
}
