/*
 * Drives the profile screen from UserDAO and the event bus. Requests go out through the DAO, and
 * answers come back on the main thread as LoginEvent, UserInfoEvent or EditProfilePictureEvent.
 * Successes end in showUserInfo and failures in processError. A photo change takes two rounds:
 * setUserImage first, then a fresh getUserInfo once the upload succeeds.
 */
package cr.legend.renascenca.ui.main.profile.user

import android.content.Context
import android.graphics.Bitmap

import cr.legend.base.framework.BasePresenter
import cr.legend.base.framework.utils.BitmapUtils
import cr.legend.renascenca.dao.UserDAO
import cr.legend.renascenca.dao.events.EditProfilePictureEvent
import cr.legend.renascenca.dao.events.LoginEvent
import cr.legend.renascenca.dao.events.UserInfoEvent
import cr.legend.renascenca.dao.models.UserBasicInfoModel
import cr.legend.renascenca.notifications.PushRegistrationIntentService

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The profile page: the session, the user's info (which arrives as a LoginEvent) and the photo.
 */
class UserPresenter(ctx: Context?, view: UserContract.View) :
    BasePresenter<UserContract.View>(ctx, view), UserContract.Presenter {

    /**
     * Lazy, so the DAO is fetched with the presenter's context only on first use.
     */
    private val userDAO: UserDAO by lazy { UserDAO.getInstance(context) }

    override fun hasUserSession(): Boolean = userDAO.isUserLoggedIn

    override fun hasSocialSession(): Boolean = userDAO.isSocialLogin

    override fun getUserInfo() {
        // Not silent, so the refreshed info is posted and reaches onEvent(LoginEvent).
        userDAO.getUserInfo(updateUserInfo = true)
    }

    /**
     * Refreshes the stored account without posting it.
     */
    override fun updateUserInfo() {
        userDAO.getUserInfo(updateUserInfo = true, silent = true)
    }

    /**
     * Registers for push again, now with the user's id.
     */
    override fun updateFirebaseRegistration() {
        PushRegistrationIntentService.enqueueWork(context.applicationContext, PushRegistrationIntentService.ACTION_GET_CATEGORIES)
    }

    override fun setUserImage(bitmap: Bitmap) {
        // The bitmap goes up as a Base64 string, and the outcome returns as
        // EditProfilePictureEvent.
        userDAO.setUserImage(BitmapUtils.encodeToBase64(bitmap))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        // A failed sign-in is the login screen's to show; here only a failed refresh of a session.
        if (event.errorCode == 0) showUserInfo(event.userInfo) else if (hasUserSession()) processError(event.error)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserInfoEvent) {
        // Unlike the LoginEvent handler, every failure here reaches processError, with or without
        // a session.
        if (event.isSuccess) showUserInfo(event.userInfo) else processError(event.error)
    }

    /**
     * A new photo is shown from the refreshed account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EditProfilePictureEvent) {
        // Reuses the non-silent refresh, so the new info reaches the screen through the LoginEvent
        // handler.
        if (event.isSuccess) getUserInfo() else processError(event.error)
    }

    /**
     * A null userInfo changes nothing on screen. Otherwise the info is set before the screen is
     * switched.
     */
    private fun showUserInfo(userInfo: UserBasicInfoModel?) {
        userInfo?.let {
            view.setProfileInfo(it)
            view.showProfileScreen()
        }
    }
}
