/*
 * Saves an edited profile and loads the user's extra contact data, answering the view through
 * event-bus callbacks that run on the main thread. editProfile stores the basic info and, when the
 * stored user is valid, sends the extra fields. getProfileInfo asks for those fields. Results come
 * back as EditProfileEvent and UserAdditionalDataEvent. A success dialog whose sender matches this
 * presenter closes the screen.
 */
package cr.legend.renascenca.ui.main.profile.user.edit

import android.content.Context

import cr.legend.base.framework.BasePresenter
import cr.legend.base.framework.error.ResponseError
import cr.legend.base.framework.event.SharedWarningDialogButtonPressedEvent
import cr.legend.renascenca.dao.NotificationConsentAuxiliaryDAO
import cr.legend.renascenca.dao.NotificationsConsentDAO
import cr.legend.renascenca.dao.RestNotificationsConsentDAO
import cr.legend.renascenca.dao.UserDAO
import cr.legend.renascenca.dao.events.EditProfileEvent
import cr.legend.renascenca.dao.events.UserAdditionalDataEvent
import cr.legend.renascenca.dao.models.UserBasicInfoModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditProfilePresenter(ctx: Context, view: EditProfileContract.View) :
   BasePresenter<EditProfileContract.View>(ctx, view), EditProfileContract.Presenter {
  /**
   * Keeps the basic info passed to the latest editProfile call.
   */
  private var currentUserData: UserBasicInfoModel? = null

  /**
   * Lazy, so each DAO is fetched from the context only on first use.
   */
  private val userDAO: UserDAO by lazy { UserDAO.getInstance(context) }
  private val auxDAO: NotificationConsentAuxiliaryDAO by lazy {
    NotificationConsentAuxiliaryDAO.getInstance(context)
  }
  private val notDAO: RestNotificationsConsentDAO by lazy { NotificationsConsentDAO.getInstance(context) }

  override fun editProfile(userBasicInfo: UserBasicInfoModel, phone: String?, country: String?, address: String?, city: String?, postalCode: String?) {
    currentUserData = userBasicInfo
    userDAO.setAccountInfo(userBasicInfo)
    // The basic info is saved first in every case. The extra fields are sent only if a stored user
    // exists with a non-blank uid and email; a blank uid means no request is made.
    userDAO.getUserInfo()?.let { user ->
      if (user.uid.isNotBlank() && user.email.isNotBlank()) user else null
    }?.let { user ->
      auxDAO.setAdditionalUserData(
         user.uid, phone, country, address, city, postalCode,
         user.email
      )
    }
  }

  fun getProfileInfo() {
    // The same uid/email guard applies here. Without a valid user, no request is made, so this
    // call produces no UserAdditionalDataEvent.
    userDAO.getUserInfo()?.let { user ->
      if (user.uid.isNotBlank() && user.email.isNotBlank()) user else null
    }?.let { user ->
      notDAO.getAdditionalUserData(user.uid, user.email)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: EditProfileEvent) {
    if (event.isSuccess()) {
      // A successful but empty response shows the empty view instead of reporting success.
      if (event.isContentEmpty()) view.showEmptyView()
      else {
        view.editProfileResponse(true)
      }
    } else {
      view.editProfileResponse(false)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: UserAdditionalDataEvent) {
    // Empty content is checked first, so an empty response never fills the fields. A success that
    // is neither empty nor a values update does nothing.
    if (event.isSuccess()) { when {
         event.isContentEmpty() -> {
            view.showEmptyView()
         }
         event.isValuesUpdate -> {
            view.setAdditionalData(
               event.phone, event.country, event.address,
               event.city, event.postalCode
            )
         }
         else -> {}
      }
    } else {
      processError(event.errorCode, event.getError())
    }
  }

  private fun processError(errorCode: Int, error: ResponseError) {
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: SharedWarningDialogButtonPressedEvent) {
    // Reacts only to dialogs sent with this presenter's sender tag, so other screens' dialogs are
    // ignored.
    if (DIALOG_TAG == event.getSender())
      when (event.getTag()) {
        DIALOG_TAG_SUCCESS -> {
          view.closeScreen()
        }
      }
  }
  companion object {
    /**
     * Sender id compared against the dialog event's sender.
     */
    const val DIALOG_TAG = "EditProfilePresenter"

    const val DIALOG_TAG_SUCCESS = "Edit.Dialog.Success"
    const val DIALOG_TAG_FAILURE = "Edit.Dialog.Failure"
  }
}
