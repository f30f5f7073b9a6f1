/*
 * Defines account operations as an abstract class bound to a Context: login, registration, profile
 * edits, password recovery and change, social sign-in and logout. getInstance constructs a new
 * GigyaDAO each time it is called.
 */
package cr.legend.renascenca.dao

import android.app.Activity
import android.content.Context

import cr.legend.renascenca.dao.gigya.responses.LoginGSModel
import cr.legend.renascenca.dao.models.UserBasicInfoModel

abstract class UserDAO constructor(val context: Context) {

    abstract fun login(email: String, password: String, isAccountLinking: Boolean = false)
    abstract fun register(userData: UserBasicInfoModel)
    /**
     * The regToken overloads of register and setUserImage take a token alongside the data, and
     * only setUserImage accepts a null token.
     */
    abstract fun register(regToken: String, userData: UserBasicInfoModel)
    abstract fun completeSocialRegistration(regToken: String, userData: UserBasicInfoModel)
    /**
     * Both flags default to false, and the result may be null.
     */
    abstract fun getUserInfo(updateUserInfo: Boolean = false, silent: Boolean = false): LoginGSModel?
    abstract fun setUserImage(base64Image: String)
    abstract fun setUserImage(base64Image: String, regToken: String?)
    abstract fun setAccountInfo(userData: UserBasicInfoModel)
    abstract fun recoverPassword(email: String)
    abstract fun changePassword(password: String, newPassword: String)
    abstract fun facebookLogin(activity: Activity)
    abstract fun googleLogin(activity: Activity)
    abstract fun logout()
    abstract val isUserLoggedIn: Boolean
    abstract val isSocialLogin: Boolean
    abstract fun getUser(): UserBasicInfoModel
    abstract fun getAccessToken(): String?

    companion object {
        fun getInstance(ctx: Context): UserDAO {
            return GigyaDAO(ctx)
        }
    }
}
