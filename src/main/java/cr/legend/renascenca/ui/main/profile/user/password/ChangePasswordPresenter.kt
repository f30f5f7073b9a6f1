/*
 * Checks a password change request and passes it to the user DAO, then reacts to the results,
 * which arrive as EventBus events on the main thread. changePassword rejects blank fields, then
 * requires the new password and its confirmation to match before calling the DAO. The result comes
 * back later as a ChangePasswordEvent, and failures go through processError. A second subscriber
 * closes the screen when the success dialog from this presenter is acknowledged.
 */
package cr.legend.renascenca.ui.main.profile.user.password

import android.content.Context

import cr.legend.base.framework.BasePresenter
import cr.legend.base.framework.error.ResponseError
import cr.legend.base.framework.event.SharedWarningDialogButtonPressedEvent
import cr.legend.base.framework.utils.ApiUtils
import cr.legend.renascenca.dao.UserDAO
import cr.legend.renascenca.dao.events.ChangePasswordEvent
import cr.legend.renascenca.utils.gigya.GigyaSDKWrapper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Manages the change Password process
 */
class ChangePasswordPresenter(ctx: Context, view: ChangePasswordContract.View) : BasePresenter<ChangePasswordContract.View>(ctx, view), ChangePasswordContract.Presenter {

    /**
     * The DAO instance is looked up only on first use, which is the first valid changePassword
     * call.
     */
    private val userDAO by lazy { UserDAO.getInstance(context) }

    override fun changePassword(password: String, newPassword: String, newPasswordConfirmation: String) {
        // isBlank treats whitespace-only input as empty, so "   " triggers emptyFields and no
        // request is sent.
        if (password.isBlank() || newPassword.isBlank() || newPasswordConfirmation.isBlank())
            view.emptyFields()
        else {
            // Only the new password and its confirmation are compared, and the old password is
            // never checked against them.
            if (newPassword.equals(newPasswordConfirmation)) {
                // The view is told before the request starts, and the outcome arrives
                // asynchronously in onEvent.
                view.newPasswordsEqual()
                userDAO.changePassword(password, newPassword)
            } else
                view.newPasswordsDiffer()
        }
    }

    /* DAO events */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChangePasswordEvent) {
        when {
            // A success that reports empty content shows the empty view instead of the success
            // message.
            event.isSuccess -> {
                if (event.isContentEmpty)
                    view.showEmptyView()
                else
                    view.registrationSuccess()
            }
            else -> processError(event.errorCode, event.error)
        }
    }

    /* Dialog */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SharedWarningDialogButtonPressedEvent) {
        // Button events from other senders are ignored, and only the success tag causes any
        // action.
        if (TAG == event.sender) {
            when (event.tag) {
                DIALOG_TAG_SUCCESS -> view.closeScreen()
            }
        }
    }

    /* Errors processing */

    private fun processError(errorCode: Int, error: ResponseError) {
        // Any other code shows a message built from the ResponseError.
        when(errorCode) {
            // Old password is wrong
            GigyaSDKWrapper.INVALID_LOGIN_ID -> view.oldPasswordWrong()
            else -> view.showGenericErrorView(ApiUtils.getResponseErrorMessage(error))
        }
    }

    companion object {
        const val DIALOG_TAG = "ChangePasswordPresenter"
        const val DIALOG_TAG_SUCCESS = "Reg.ChangePassword.Dialog.Success"
        const val DIALOG_TAG_FAILURE = "Reg.ChangePassword.Dialog.Failure"
        private const val TAG = "ChangePasswordPresenter"
    }
}
