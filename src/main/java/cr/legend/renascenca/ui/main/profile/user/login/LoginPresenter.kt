/*
 * Forwards email and social login requests to UserDAO and turns the results, received as EventBus
 * events on the main thread, into calls on the login view. Two fields carry state between the
 * handlers and login(). A SocialLoginEvent that reports an existing account stores its regToken
 * and raises the linking flag. A later email login then passes that flag to the DAO.
 */
package cr.legend.renascenca.ui.main.profile.user.login

import android.app.Activity
import android.content.Context

import cr.legend.base.framework.BasePresenter
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.UserDAO
import cr.legend.renascenca.dao.events.LoginEvent
import cr.legend.renascenca.dao.events.SocialLoginEvent
import cr.legend.renascenca.utils.gigya.GigyaSDKWrapper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginPresenter(ctx: Context, view: LoginContract.View) : BasePresenter<LoginContract.View>(ctx, view), LoginContract.Presenter {

    private val userDAO: UserDAO by lazy { UserDAO.getInstance(context) }
    /**
     * Holds the regToken from the last existing-account social event. login() compares it with the
     * entered email.
     */
    private var accountIDForLinking = ""
    private var isLinkingAccounts = false

    override fun login(email: String, password: String?) {
        // A null password makes no DAO call and changes no state.
        if (password != null) {
            // A different email clears linking for good, until another existing-account event sets
            // it again.
            if (email != accountIDForLinking) {
                isLinkingAccounts = false
            }
            userDAO.login(email, password, isLinkingAccounts)
        }
    }

    override fun facebookLogin(activity: Activity) {
        userDAO.facebookLogin(activity)
    }

    override fun googleLogin(activity: Activity) {
        userDAO.googleLogin(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        // A zero code takes the success branch. There, empty content or a null userInfo still
        // counts as empty rather than logged in.
        if (event.errorCode == 0) {
            if (event.isContentEmpty || event.userInfo == null) {
                view.showEmptyView()
            } else {
                view.showUserInfoScreen()
            }
        } else {
            when (event.errorCode) {
                GigyaSDKWrapper.ACCOUNT_PENDING_VERIFICATION -> view.showGenericErrorView("Por favor, verifique o seu e-mail, para ativar a sua conta.")
                GigyaSDKWrapper.MISSING_REQUIRED_PARAMETER -> view.showGenericErrorView("Por favor, preencha os campos em falta.")

                GigyaSDKWrapper.INVALID_LOGIN_ID -> {
                    view.showGenericErrorView("O e-mail e/ou palavra-passe est\u00e3o incorretos, valide os campos e tente novamente.")
                }
                GigyaSDKWrapper.INTERNAL_ERROR -> {
                    // Internal errors go to the inherited processError instead of a fixed message.
                    processError(event.error)
                }
                else -> view.showGenericErrorView("Ocorreu um erro ao iniciar sess\u00e3o. Valide os campos e tente novamente.")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SocialLoginEvent) {
        if (event.isSuccess) {
            when {
                event.isContentEmpty || event.regToken == null -> view.loginFailed()

                event.isIncompleteRegistration -> {
                    // A missing loginModel here means the event is ignored and the view does
                    // nothing.
                    event.loginModel?.let {
                        view.showRegisterScreen(it, event.regToken!!)
                    }
                }

                event.existingAccountLink -> {
                    accountIDForLinking = event.regToken ?: ""
                    view.showLoginForLinking(event.regToken ?: "")
                    // Set after the view is asked for the linking login, so the next login() with
                    // a matching email links the accounts.
                    isLinkingAccounts = true
                }

                // Success with no model and no special flag falls to the else branch, which
                // returns without updating the view.
                event.loginModel != null -> view.showUserInfoScreen()

                else -> return
            }
        } else {
            when (event.errorCode) {
                GigyaSDKWrapper.INTERNAL_ERROR -> processError(event.error)

                GigyaSDKWrapper.MISSING_SITE_LOGIN_FOR_LINKING -> view.showGenericErrorView(context.getString(R.string.login_multiple_social_logins))

                // Cancellation ends the attempt quietly through loginFailed, with no error
                // message.
                GigyaSDKWrapper.REQUEST_CANCELLED -> {
                    view.loginFailed()
                }

                else -> view.showGenericErrorView("Ocorreu um erro ao iniciar sess\u00e3o. Valide os campos e tente novamente.")
            }
        }
    }

    companion object {
        private const val TAG = "UserPresenter"
    }
}
