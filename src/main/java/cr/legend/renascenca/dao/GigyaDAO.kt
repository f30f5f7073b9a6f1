package cr.legend.renascenca.dao

import android.app.Activity
import android.content.Context

import cr.legend.base.framework.event.LogoutEvent
import cr.legend.base.framework.utils.sharedpreferences.SharedPreferencesUtils
import cr.legend.renascenca.dao.events.ChangePasswordEvent
import cr.legend.renascenca.dao.events.EditProfileEvent
import cr.legend.renascenca.dao.events.EditProfilePictureEvent
import cr.legend.renascenca.dao.events.ImageModifiedEvent
import cr.legend.renascenca.dao.events.LoginEvent
import cr.legend.renascenca.dao.events.RecoverPasswordEvent
import cr.legend.renascenca.dao.events.RegisterEvent
import cr.legend.renascenca.dao.events.SocialLoginEvent
import cr.legend.renascenca.dao.gigya.responses.GigyaBaseModel
import cr.legend.renascenca.dao.gigya.responses.LoginGSModel
import cr.legend.renascenca.dao.gigya.responses.RegistrationInitModel
import cr.legend.renascenca.dao.models.Gender
import cr.legend.renascenca.dao.models.UserBasicInfoModel
import cr.legend.renascenca.notifications.PushRegistrationIntentService
import cr.legend.renascenca.utils.gigya.GigyaSDKWrapper
import cr.legend.renascenca.utils.gigya.SocialLoginModel

import org.greenrobot.eventbus.EventBus

/**
 * Class responsible to save and access to Gigya stored data.
 *
 * @param ctx context of the application.
 */
class GigyaDAO(ctx: Context) : UserDAO(ctx) {
    companion object {
        const val SHARED_PREF_USER_KEY = "USER_GIGYA"
    }

    /**
     * Return if the logged in user is from social login.
     *
     * @return true if user is from social login. false if user not logged in or from normal login.
     */
    override val isSocialLogin: Boolean
        get() = getStoredUser()?.isSocialLogin ?: false

    /**
     * Returns user logged in status.
     *
     * @return true if the user is logged in, false if user is no logged in.
     */
    override val isUserLoggedIn: Boolean
        get() {
            // Logged-in status depends only on a non-blank stored email; a stored user whose email
            // is null or blank counts as logged out.
            val user = getStoredUser()
            return !user?.email.isNullOrBlank()
        }

    /**
     * Get stored user.
     *
     * @return user stored or null if no user is stored.
     */
    private fun getStoredUser(): LoginGSModel? {
        return SharedPreferencesUtils().getObjectFromSettings(
                context,
                SHARED_PREF_USER_KEY,
                LoginGSModel::class.java
        )
    }

    /**
     * Store user in Shared Preferences.
     *
     * @param userGigya model to store.
     */
    private fun storeUser(userGigya: LoginGSModel?) {
        SharedPreferencesUtils().saveObjectToSettings(
                context, SHARED_PREF_USER_KEY, userGigya
        )
    }

    /**
     * Return the user information if there is a user in the cache.
     *
     * @return a user if it is stored in the cache, otherwise an empty user.
     */
    override fun getUser(): UserBasicInfoModel {
        // With no stored user this returns a placeholder with empty strings, zeros and a null
        // gender rather than null, so callers must check the fields, or isUserLoggedIn, to tell it
        // apart.
        return getStoredUser()?.toUserBasicInfoModel() ?: UserBasicInfoModel("", "", "", 0, 0, 0, "", null)
    }

    /**
     * Return the user information Model.
     *
     * @param updateUserInfo to trigger the Gigya API call.
     * @param silent true to skip posting the events.
     *
     * @return user information.
     */
    override fun getUserInfo(updateUserInfo: Boolean, silent: Boolean): LoginGSModel? {
        // The stored user is read before any refresh is started, so the value returned is the
        // cached one; the refreshed account only reaches callers through the LoginEvent and later
        // reads.
        val loginGSModel = getStoredUser()
        if (updateUserInfo) {
            GigyaSDKWrapper.getAccountInfo(context, object : GigyaSDKWrapper.Callback<LoginGSModel> {
                override fun onSuccess(response: LoginGSModel) {
                    // The account response may leave uid empty while carrying globalUID; copying
                    // it keeps the stored user with one usable id. An existing uid is never
                    // overwritten.
                    if (response.uid.isNullOrEmpty() && response.globalUID.isNotEmpty()) {
                        response.uid = response.globalUID
                    }
                    // The server response carries no social-login flag, so the flag from the
                    // currently stored user is copied over; otherwise a refresh would turn a
                    // social user into a normal one.
                    response.isSocialLogin = isSocialLogin
                    storeUser(response)
                    if (!silent) {
                        EventBus.getDefault().post(LoginEvent(response))
                    }
                }

                // Failures use -1 when the SDK gives no error type, matching the other LoginEvent
                // failures; the social login failures use 0 instead.
                override fun onFailure(errorType: Int?, errorMessage: String?, errorDetails: String?) {
                    if (!silent) {
                        EventBus.getDefault().post(
                            LoginEvent(
                                GigyaSDKWrapper.translateErrorType(errorType),
                                errorType ?: -1,
                                errorMessage,
                                errorDetails
                            )
                        )
                    }
                }
            })
        }
        return loginGSModel
    }

    /**
     * Login the user using Facebook.
     *
     *@param activity that calls the methods.
     */
    override fun facebookLogin(activity: Activity) {
        GigyaSDKWrapper.facebookLogin(activity, object : GigyaSDKWrapper.Callback<SocialLoginModel> {
            override fun onSuccess(response: SocialLoginModel) {
                when {
                    // Code 0 is a completed login. The flag is set before storing so isSocialLogin
                    // reads true afterwards; if loginModel is null, null is stored, which clears
                    // any saved user.
                    response.code == 0 -> {
                        response.loginModel?.isSocialLogin = true
                        storeUser(response.loginModel)
                        EventBus.getDefault().post(LoginEvent(response.loginModel))
                    }
                    // On code 206001 nothing is stored; the model and registration token are
                    // handed on so the listener can finish the flow with the token.
                    response.code == GigyaSDKWrapper.ACCOUNT_PENDING_REGISTRATION -> {
                        EventBus.getDefault().post(SocialLoginEvent(response.loginModel, response.regToken, true))
                    }
                    // On code 600100 no login model is passed and existingAccountLink is set, so
                    // the listener asks for a password login that links the accounts. Any other
                    // success code posts no event at all.
                    response.code == GigyaSDKWrapper.SOCIAL_SITE_LINKING -> {
                        EventBus.getDefault().post(SocialLoginEvent(null, response.regToken, existingAccountLink = true))
                    }
                }
            }

            override fun onFailure(errorType: Int?, errorMessage: String?, errorDetails: String?) {
                EventBus.getDefault().post(
                        SocialLoginEvent(
                                GigyaSDKWrapper.translateErrorType(errorType),
                                errorType ?: 0,
                                errorMessage,
                                errorDetails
                        )
                )
            }
        })
    }

    /**
     * Login the user using Google.
     *
     * @param activity that calls the methods.
     */
    override fun googleLogin(activity: Activity) {
        GigyaSDKWrapper.googleLogin(activity, object : GigyaSDKWrapper.Callback<SocialLoginModel> {
            override fun onSuccess(response: SocialLoginModel) {
                when {
                    // Same handling of response codes as facebookLogin; keep the two in step when
                    // changing either.
                    response.code == 0 -> {
                        response.loginModel?.isSocialLogin = true
                        storeUser(response.loginModel)
                        EventBus.getDefault().post(LoginEvent(response.loginModel))
                    }
                    response.code == GigyaSDKWrapper.ACCOUNT_PENDING_REGISTRATION -> {
                        EventBus.getDefault().post(SocialLoginEvent(response.loginModel, response.regToken, true))
                    }
                    response.code == GigyaSDKWrapper.SOCIAL_SITE_LINKING -> {
                        EventBus.getDefault().post(SocialLoginEvent(null, response.regToken, existingAccountLink = true))
                    }
                }
            }

            override fun onFailure(errorType: Int?, errorMessage: String?, errorDetails: String?) {
                EventBus.getDefault().post(
                        SocialLoginEvent(
                                GigyaSDKWrapper.translateErrorType(errorType),
                                errorType ?: 0,
                                errorMessage,
                                errorDetails
                        )
                )
            }
        })
    }

    /**
     * Login the user.
     *
     * @param email user email.
     * @param password user password.
     * @param isAccountLinking to trigger if it should link account to social login.
     */
    override fun login(email: String, password: String, isAccountLinking: Boolean) {
        GigyaSDKWrapper.login(context, email, password, isAccountLinking, object : GigyaSDKWrapper.Callback<LoginGSModel> {
            override fun onSuccess(response: LoginGSModel) {
                // Same uid fallback as in getUserInfo; the flag is forced to false because this is
                // the email and password login.
                if (response.uid.isNullOrEmpty() && response.globalUID.isNotEmpty()) {
                    response.uid = response.globalUID
                }
                response.isSocialLogin = false
                storeUser(response)
                EventBus.getDefault().post(LoginEvent(response))
            }

            override fun onFailure(errorType: Int?, errorMessage: String?, errorDetails: String?) {
                EventBus.getDefault().post(
                    LoginEvent(
                        GigyaSDKWrapper.translateErrorType(errorType),
                        errorType ?: -1,
                        errorMessage,
                        errorDetails
                    )
                )
            }
        })
    }

    /**
     * Logout the user.
     */
    override fun logout() {
        // Order matters: the SDK session ends first, then the stored user is cleared so
        // isUserLoggedIn turns false before listeners receive LogoutEvent.
        GigyaSDKWrapper.logout()
        storeUser(null)
        // The application context is passed so the queued unregister work does not keep a
        // reference to a shorter-lived context.
        PushRegistrationIntentService.enqueueWork(context.applicationContext, "rr.action.unregister")
        EventBus.getDefault().post(LogoutEvent())
    }

    /**
     * Register the user.
     *
     * @param userData user data to register.
     */
    override fun register(userData: UserBasicInfoModel) {
        // Registration always opens a fresh session first; the token from initRegistration is
        // passed to register(regToken, userData).
        getRegistrationToken(userData)
    }

    /**
     * Starts a registration session and registers the user with its token.
     *
     * @param userData user data to register.
     */
    private fun getRegistrationToken(userData: UserBasicInfoModel) {
        GigyaSDKWrapper.initRegistration(context, object : GigyaSDKWrapper.Callback<RegistrationInitModel> {
            override fun onSuccess(response: RegistrationInitModel) {
                register(response.regToken, userData)
            }

            override fun onFailure(errorType: Int?, errorMessage: String?, errorDetails: String?) {
                // Registration failures pass errorType as it comes, possibly null, unlike the
                // other events that substitute -1.
                EventBus.getDefault().post(
                        RegisterEvent(
                                GigyaSDKWrapper.translateErrorType(errorType),
                                errorType,
                                errorMessage,
                                errorDetails
                        )
                )
            }
        })
    }

    /**
     * Register the user.
     *
     * @param regToken identifier of this Registration session.
     * @param userData user data to register.
     */
    override fun register(regToken: String, userData: UserBasicInfoModel) {
        GigyaSDKWrapper.register(context,
                regToken,
                userData.email,
                userData.password,
                userData.firstName,
                userData.lastName,
                (userData.gender ?: Gender.UNDEFINED).symbol,
                userData.birthDay,
                userData.birthMonth,
                userData.birthYear,
                object : GigyaSDKWrapper.Callback<LoginGSModel> {
                    // A successful registration stores nothing here and does not log the user in;
                    // only finalizeRegistration stores a user.
                    override fun onSuccess(response: LoginGSModel) {
                        EventBus.getDefault().post(RegisterEvent(response))
                    }

                    override fun onFailure(errorType: Int?, errorMessage: String?, errorDetails: String?) {
                        EventBus.getDefault().post(
                                RegisterEvent(
                                        GigyaSDKWrapper.translateErrorType(errorType),
                                        errorType,
                                        errorMessage,
                                        errorDetails
                                )
                        )
                    }
                })
    }

    /**
     * Set user information.
     *
     * @param userData user data to save.
     */
    override fun setAccountInfo(userData: UserBasicInfoModel) {
        GigyaSDKWrapper.setAccountInfo(
                context,
                userData.firstName,
                userData.lastName,
                (userData.gender ?: Gender.UNDEFINED).symbol,
                userData.birthDay,
                userData.birthMonth,
                userData.birthYear,
                object : GigyaSDKWrapper.Callback<GigyaBaseModel> {
                    override fun onSuccess(response: GigyaBaseModel) {
                        // The profile is refreshed with events on, so listeners receive a
                        // LoginEvent with the new data as well as the EditProfileEvent. The
                        // refresh runs asynchronously, so EditProfileEvent is usually posted
                        // before it completes.
                        getUserInfo(true, false)
                        EventBus.getDefault().post(EditProfileEvent())
                    }

                    override fun onFailure(errorType: Int?, errorMessage: String?, errorDetails: String?) {
                        EventBus.getDefault().post(
                                EditProfileEvent(
                                        GigyaSDKWrapper.translateErrorType(errorType),
                                        errorType ?: -1,
                                        errorMessage,
                                        errorDetails
                                )
                        )
                    }
                })
    }

    /**
     * Set the user image.
     *
     * @param base64Image to upload.
     * @param regToken identifier of the Registration session.
     */
    override fun setUserImage(base64Image: String, regToken: String?) {
        // The registration token variant posts ImageModifiedEvent and does not refresh the stored
        // user, since during registration no user may be stored yet.
        GigyaSDKWrapper.setUserImage(context, base64Image, regToken, object : GigyaSDKWrapper.Callback<GigyaBaseModel> {
            override fun onSuccess(response: GigyaBaseModel) {
                EventBus.getDefault().post(ImageModifiedEvent())
            }

            override fun onFailure(errorType: Int?, errorMessage: String?, errorDetails: String?) {
                EventBus.getDefault().post(
                        ImageModifiedEvent(
                                GigyaSDKWrapper.translateErrorType(errorType),
                                errorType ?: -1,
                                errorMessage,
                                errorDetails
                        )
                )
            }
        })
    }

    /**
     * Set the user image.
     *
     * @param base64Image to upload.
     */
    override fun setUserImage(base64Image: String) {
        GigyaSDKWrapper.setUserImage(context, base64Image, object : GigyaSDKWrapper.Callback<GigyaBaseModel> {
            override fun onSuccess(response: GigyaBaseModel) {
                // Unlike setAccountInfo the refresh here is silent, so only EditProfilePictureEvent
                // is posted; the stored user is updated when the call returns.
                getUserInfo(  true, true)
                EventBus.getDefault().post(EditProfilePictureEvent())
            }

            override fun onFailure(errorType: Int?, errorMessage: String?, errorDetails: String?) {
                EventBus.getDefault().post(
                        EditProfilePictureEvent(
                                GigyaSDKWrapper.translateErrorType(errorType),
                                errorType ?: -1,
                                errorMessage,
                                errorDetails
                        )
                )
            }
        })
    }

    /**
     * Complete the social registration.
     *
     * @param regToken identifier of this Registration session.
     * @param userData user data to register.
     */
    override fun completeSocialRegistration(regToken: String, userData: UserBasicInfoModel) {
        GigyaSDKWrapper.completeSocialRegistration(regToken,
                userData.email,
                userData.firstName,
                userData.lastName,
                (userData.gender ?: Gender.UNDEFINED).symbol,
                userData.birthDay,
                userData.birthMonth,
                userData.birthYear,
                object : GigyaSDKWrapper.Callback<GigyaBaseModel> {
                    override fun onSuccess(response: GigyaBaseModel) {
                        // Completing the social registration only succeeds once
                        // finalizeRegistration with the same token has also succeeded; failures at
                        // either step post a RegisterEvent.
                        finalizeRegistration(regToken)
                    }

                    override fun onFailure(errorType: Int?, errorMessage: String?, errorDetails: String?) {
                        EventBus.getDefault().post(
                                RegisterEvent(
                                        GigyaSDKWrapper.translateErrorType(errorType),
                                        errorType,
                                        errorMessage,
                                        errorDetails
                                )
                        )
                    }
                })
    }

    /**
     * Finalize the registration.
     *
     * @param regToken identifier of this Registration session.
     */
    private fun finalizeRegistration(regToken: String) {
        GigyaSDKWrapper.finalizeRegistration(regToken, object : GigyaSDKWrapper.Callback<LoginGSModel> {
            override fun onSuccess(response: LoginGSModel) {
                // This check uses isNullOrBlank and copies globalUID without checking it, so a
                // blank uid is replaced even when globalUID is empty.
                if (response.uid.isNullOrBlank()) {
                    response.uid = response.globalUID
                }
                // Only a social registration is finalized here, so the session is a social one.
                response.isSocialLogin = true
                storeUser(response)
                EventBus.getDefault().post(RegisterEvent(response, true))
            }

            override fun onFailure(errorType: Int?, errorMessage: String?, errorDetails: String?) {
                EventBus.getDefault().post(
                        RegisterEvent(
                                GigyaSDKWrapper.translateErrorType(errorType),
                                errorType,
                                errorMessage,
                                errorDetails
                        )
                )
            }
        })
    }

    /**
     * Change user password.
     *
     * @param password current user password.
     * @param newPassword to set.
     */
    override fun changePassword(password: String, newPassword: String) {
        GigyaSDKWrapper.changePassword(context, password, newPassword, object : GigyaSDKWrapper.Callback<GigyaBaseModel> {
            override fun onSuccess(response: GigyaBaseModel) {
                EventBus.getDefault().post(ChangePasswordEvent())
            }

            override fun onFailure(errorType: Int?, errorMessage: String?, errorDetails: String?) {
                EventBus.getDefault().post(
                        ChangePasswordEvent(
                                GigyaSDKWrapper.translateErrorType(errorType),
                                errorType ?: -1,
                                errorMessage,
                                errorDetails
                        )
                )
            }
        })
    }

    /**
     * Recover user password.
     *
     * @param email that will receive the instructions to the reset.
     */
    override fun recoverPassword(email: String) {
        GigyaSDKWrapper.recoverPassword(context, email, object : GigyaSDKWrapper.Callback<GigyaBaseModel> {
            override fun onSuccess(response: GigyaBaseModel) {
                EventBus.getDefault().post(RecoverPasswordEvent())
            }

            override fun onFailure(errorType: Int?, errorMessage: String?, errorDetails: String?) {
                EventBus.getDefault().post(
                        RecoverPasswordEvent(
                                GigyaSDKWrapper.translateErrorType(errorType),
                                errorType ?: -1,
                                errorMessage,
                                errorDetails
                        )
                )
            }
        })
    }

    /**
     * Get the user access token.
     *
     * @return an empty string because it does not save the access token.
     */
    override fun getAccessToken(): String? {
        // The access token is not saved by this implementation, so an empty string is always
        // returned, never null.
        return ""
    }
}
