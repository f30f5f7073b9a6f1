/*
 * Drives registration as a chain of asynchronous steps. registerUser or completeSocialRegistration
 * keeps the form data and calls the DAO. The RegisterEvent reply leads to savePermissions, whose
 * PermissionsSubscriptionEvent reply leads to setUserImage, whose ImageModifiedEvent reply reports
 * success to the view. Each step goes straight to the next one when it has nothing to send. The
 * steps share tempUserData, remoteUserData and two flags that record whether a request is still
 * pending.
 */
package cr.legend.renascenca.ui.main.profile.user.register

import android.content.Context

import cr.legend.base.framework.BasePresenter
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.NotificationConsentAuxiliaryDAO
import cr.legend.renascenca.dao.UserDAO
import cr.legend.renascenca.dao.events.ImageModifiedEvent
import cr.legend.renascenca.dao.events.PermissionsSubscriptionEvent
import cr.legend.renascenca.dao.events.RegisterEvent
import cr.legend.renascenca.dao.gigya.responses.LoginGSModel
import cr.legend.renascenca.dao.models.UserBasicInfoModel
import cr.legend.renascenca.utils.gigya.GigyaSDKWrapper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * RegisterPresenter
 *
 * Register presenter that manages the communication with the DAO and the view itself.
 */
class RegisterPresenter(ctx: Context, view: RegisterContract.View) : BasePresenter<RegisterContract.View>(ctx, view), RegisterContract.Presenter {
    companion object {
        private const val TAG = "RegisterPresenter"
        const val DIALOG_TAG = TAG
        const val DIALOG_TAG_FAILURE = "Reg.Dialog.Failure"
        const val DIALOG_TAG_SUCCESS = "Reg.Dialog.Success"
    }

    private val userDAO: UserDAO by lazy { UserDAO.getInstance(context) }
    private val auxNotDAO: NotificationConsentAuxiliaryDAO by lazy { NotificationConsentAuxiliaryDAO.getInstance(context) }
    /**
     * Form data from the last register call, read later by savePermissions for the consents and by
     * setUserImage for the image.
     */
    private var tempUserData: UserBasicInfoModel? = null
    /**
     * Set once a permissions request is sent, so savePermissions does not also start the image
     * step itself.
     */
    private var isChangingPermissions = false
    /**
     * Set once an image upload is sent, so success is left to the ImageModifiedEvent handler.
     */
    private var imageSetRequest = false
    private var remoteUserData: LoginGSModel? = null
    private var isSocialRegistration = false

    /**
     * Register the user with the following data, calling [userDAO] to pass that on.
     * @see UserBasicInfoModel
     */
    override fun registerUser(userData: UserBasicInfoModel) {
        // Stored before the DAO call because the RegisterEvent handler reads it. If it were
        // missing, no permissions would be saved and no image would be sent.
        tempUserData = userData
        userDAO.register(userData)
    }

    /**
     * Complete the registration of the user based on their social registration token and the information that the user has inputted in
     * the form.
     * @see userDAO
     */
    override fun completeSocialRegistration(userData: UserBasicInfoModel, regToken: String) {
        tempUserData = userData
        userDAO.completeSocialRegistration(regToken, userData)
    }

    private fun savePermissions(loginGSModel: LoginGSModel?) {
        // Prefers uid and falls back to globalUID when uid is null or blank; for example, uid ""
        // with globalUID "g1" gives "g1".
        val uid = if (loginGSModel?.uid.isNullOrBlank()) {
            loginGSModel?.globalUID
        } else {
            loginGSModel?.uid
        }
        uid?.let {
            // Null when the chosen id or the email is blank, in which case no permissions request
            // is sent.
            val user = loginGSModel?.let { model ->
                if (it.isBlank() || model.email.isBlank()) {
                    null
                } else {
                    model
                }
            }

            if (user != null) {
                tempUserData?.let { userData ->
                    val newsletterSubscription = userData.newsletterConcent ?: false
                    val musicSubscription = userData.musicConcent ?: false

                    // The request sends the id chosen above. The two consents default to false when
                    // unset.
                    auxNotDAO.changePermissions(newsletterSubscription, musicSubscription, false, false, false, it, user.email)
                    isChangingPermissions = true
                }
            }
        }

        // With no request pending, the image step runs now instead of waiting for
        // PermissionsSubscriptionEvent.
        if (!isChangingPermissions) {
            setUserImage()
        }
    }

    private fun setUserImage() {
        // An upload needs both a non-empty regToken from the server reply and a non-empty
        // encodedImage from the form. Empty strings become null, which ends the chain here.
        remoteUserData?.let {
            val token = it.regToken
            token?.let { t ->
                if (t.isEmpty()) {
                    null
                } else {
                    t
                }
            }?.let { regToken ->
                tempUserData?.encodedImage?.let { e ->
                    if (e.isEmpty()) {
                        null
                    } else {
                        e
                    }
                }?.let { encodedImage ->
                    userDAO.setUserImage(encodedImage, regToken)
                    imageSetRequest = true
                }
            }
        }

        // With no upload sent, success is reported at once.
        if (!imageSetRequest) {
            view.registrationSuccess(isSocialRegistration)
        }
    }

    /**
     * Handles the result of a registration: on success stores the returned user data and saves the permissions,
     * otherwise shows the matching error.
     *
     * @param event the registration result
     * @see LoginGSModel
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RegisterEvent) {
        // On success the reply is kept for setUserImage, which reads its regToken.
        if (event.isSuccess) {
            remoteUserData = event.loginGSModel
            isSocialRegistration = event.isSocialRegistration
            savePermissions(remoteUserData)
        } else {
            processError(event.error, event.errorType)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PermissionsSubscriptionEvent) {
        // Reached after a permissions request, whatever its result; continues with the image step.
        setUserImage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ImageModifiedEvent) {
        // Reached after an upload, whatever its result.
        view.registrationSuccess(isSocialRegistration)
    }

    fun processError(error: ResponseError?, errorCode: Int?) {
        // Code 400006 shows the fields message and EMAIL_IN_USE shows the email-in-use message.
        // Any other code, including null, shows the expired message; the error object itself is
        // not used.
        when (errorCode) {
            400006 -> {
                view.showErrorDialog(context.getString(R.string.register_fields_error))
            }
            GigyaSDKWrapper.EMAIL_IN_USE -> {
                view.showErrorDialog(context.getString(R.string.register_email_already_in_use))
            }
            else -> {
                view.showErrorDialog(context.getString(R.string.register_error_expired))
            }
        }
    }
}
