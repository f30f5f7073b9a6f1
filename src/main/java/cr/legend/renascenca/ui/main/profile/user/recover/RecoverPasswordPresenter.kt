package cr.legend.renascenca.ui.main.profile.user.recover

import android.content.Context
import cr.legend.base.framework.BasePresenter
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.dao.UserDAO
import cr.legend.renascenca.dao.events.RecoverPasswordEvent
import cr.legend.renascenca.utils.gigya.GigyaSDKWrapper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.regex.Pattern

class RecoverPasswordPresenter(ctx: Context, view: RecoverPasswordContract.View) :
     BasePresenter<RecoverPasswordContract.View>(ctx, view),
     RecoverPasswordContract.Presenter {


    private val userDAO by lazy { UserDAO.getInstance(context) }


    /**
     * Run through the different potential errors related to the email inserted on the recover
     * password request.
     */
    override fun recoverPassword(email: String) {
        // Order matters. A blank check comes first, so whitespace-only input reports an empty
        // field rather than an invalid email. Only input that passes both checks is sent.
        when {
            email.isBlank() -> view.emptyField()
            !isEmailValid(email) -> view.invalidEmail()
            else -> userDAO.recoverPassword(email)
        }
    }


    /**
     * This is the function responsible for handling the Event bus and its responses.
     *
     * @param event The result of the recover password request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RecoverPasswordEvent) {
        // A success with empty content goes to showEmptyView instead of the success message.
        if (event.isSuccess) {
            if (event.isContentEmpty) {
                view.showEmptyView()
                return
            }

            view.passwordRecoverySuccess()
        } else {
            processError(event.errorCode, event.error)
        }
    }


    /**
     * Makes sure that the email field contains a suitable email.
     */
    fun isEmailValid(email: String): Boolean {
        val regex = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$"
        val pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(email)

        return matcher.matches()
    }


    /**
     * Only errorCode decides the outcome. Code 403047 maps to success, and any other code maps to
     * recoveryError.
     */
    private fun processError(errorCode: Int, error: ResponseError?) {
        when (errorCode) {
            // This error code is reported to the view as a successful recovery
            GigyaSDKWrapper.INEXISTENT_LOGIN_ID -> view.passwordRecoverySuccess()
            else -> view.recoveryError()
        }
    }
}
