/*
 * Pairs the profile screen's presenter and view. The view forwards session checks, info refreshes,
 * push re-registration and a new photo to the presenter. The presenter answers through
 * setProfileInfo and the view's screen switches.
 */
package cr.legend.renascenca.ui.main.profile.user

import android.graphics.Bitmap
import cr.legend.base.framework.BaseView
import cr.legend.renascenca.dao.models.UserBasicInfoModel

interface UserContract {
    interface Presenter {
        fun hasUserSession(): Boolean
        fun hasSocialSession(): Boolean
        fun getUserInfo()
        fun updateUserInfo()
        fun updateFirebaseRegistration()
        fun setUserImage(bitmap: Bitmap)
    }

    interface View : BaseView {
        fun showRegisterScreen()
        fun showRecoverPasswordScreen()
        fun loginFailed()
        fun showEditProfileScreen()
        fun showChangePasswordScreen()
        fun setProfileInfo(userInfo: UserBasicInfoModel)
        fun showProfileScreen()
    }
}
