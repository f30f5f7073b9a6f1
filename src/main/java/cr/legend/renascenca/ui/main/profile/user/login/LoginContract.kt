/*
 * Defines both sides of the login screen's presenter and view split: the presenter accepts email
 * and password or social login requests with the launching activity, and the view gets navigation,
 * failure, social registration and account-linking callbacks.
 */
package cr.legend.renascenca.ui.main.profile.user.login

import android.app.Activity
import cr.legend.base.framework.BaseView
import cr.legend.renascenca.dao.gigya.responses.LoginGSModel

interface LoginContract {
    interface Presenter {
        fun login(email: String, password: String?)
        fun googleLogin(activity: Activity)
        fun facebookLogin(activity: Activity)
    }

    interface View : BaseView {
        fun showUserInfoScreen()
        fun showRegisterScreen()
        fun showRecoverPasswordScreen()
        fun loginFailed()
        fun showChangePasswordScreen()

        fun showRegisterScreen(loginGSModel: LoginGSModel, regToken: String)
        fun showLoginForLinking(userConflictingId: String)
    }
}
