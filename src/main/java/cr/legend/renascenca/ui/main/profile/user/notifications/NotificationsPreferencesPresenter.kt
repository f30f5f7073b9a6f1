package cr.legend.renascenca.ui.main.profile.user.notifications

import android.content.Context

import cr.legend.base.framework.BasePresenter
import cr.legend.base.framework.event.SharedWarningDialogButtonPressedEvent
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.MiscelaneousDAO
import cr.legend.renascenca.dao.NotificationConsentAuxiliaryDAO
import cr.legend.renascenca.dao.NotificationsConsentDAO
import cr.legend.renascenca.dao.UserDAO
import cr.legend.renascenca.dao.events.ChannelsSubscribeEvent
import cr.legend.renascenca.dao.events.NotificationsSettingsEvent
import cr.legend.renascenca.dao.models.NotificationCategoryModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NotificationsPreferencesPresenter(ctx: Context?, view: NotificationsPreferencesContract.View) :
        BasePresenter<NotificationsPreferencesContract.View>(ctx, view), NotificationsPreferencesContract.Presenter {

    private val miscelaneousDAO by lazy { MiscelaneousDAO.getInstance(getContext()) }
    private val notificationsDAO by lazy { NotificationsConsentDAO.getInstance(context) }
    private val auxNotificationsDAO by lazy { NotificationConsentAuxiliaryDAO.getInstance(context) }
    private val userDAO by lazy { UserDAO.getInstance(context) }

    private val activeChannels = mutableListOf<Int>()

    val isContentLocked: Boolean
        get() = !userDAO.isUserLoggedIn

    // true while the locked (logged out) layout is being presented
    private var presentingLockedLayout: Boolean = isContentLocked

    override fun resume() {
        super.resume()

        // The toggle state is pushed to the view on every resume, whether the user is logged in or
        // not.
        checkNotificationsState()

        // if user started logged out, presented the locked layout and this presenter has not been destroyed and is now logged in...
        if (presentingLockedLayout && !isContentLocked) {
            // ... show loading layout...
            view.showLoading()
            // ... and request the user's notification settings
            getNotificationsSettings()
        }

        // remember whether the locked layout is being presented
        presentingLockedLayout = isContentLocked
    }

    private fun checkNotificationsState() {
        view.onNotificationsStateChanged(miscelaneousDAO.notificationsState)
    }

    /**
     * Each time the user checks a channel, update the list of active channels to be sent to the server.
     * @param channelId the id of the channel.
     * @param value if `true`, user is turning that channel ON. If `false`, OFF.
     */
    override fun setChannelValue(channelId: Int, value: Boolean) {
        if (value) {
            // find returns null only when the id is absent, so add runs at most once per id and
            // the list never holds duplicates.
            activeChannels.find { it == channelId } ?: activeChannels.add(channelId)
        }
        else {
            // removeAll drops every copy of the id; unchecking an id that is not in the list
            // changes nothing.
            activeChannels.removeAll { it == channelId }
        }
    }

    override fun setNotificationsState(checked: Boolean) {
        miscelaneousDAO.notificationsState = checked
    }

    override fun setNotificationsSubscription() {
        // save the activated notifications
        userDAO.getUserInfo()?.let { loginModel ->
            if (loginModel.uid.isNotBlank() && loginModel.email.isNotBlank())
                auxNotificationsDAO.setNotificationsSubscription(
                        channelsIds = activeChannels.joinToString(","),
                        uid = loginModel.uid,
                        email = loginModel.email)
        }
    }


    override fun userIsLoggedIn(): Boolean = userDAO.isUserLoggedIn

    fun getNotificationsSettings() {
        userDAO.getUserInfo()?.let { loginModel ->
            if (loginModel.uid.isNotBlank() && loginModel.email.isNotBlank())
                notificationsDAO.getNotificationsSettings(uid = loginModel.uid, email = loginModel.email)
        }
    }

    /**
     * Handles the notifications' settings response. Triggers the notifications update screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NotificationsSettingsEvent) {
        if (event.isSuccess) {
            // An empty successful response shows the empty view and leaves activeChannels as it
            // was.
            if (event.isContentEmpty)
                view.showEmptyView()
            else {
                view.setCategories(event.categories)
                populateMap(event.categories)
                view.showContent()
            }
        } else processError(event.error)
    }

    /**
     * Handles the channels subscription response.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChannelsSubscribeEvent) {
        if (event.isSuccess) {
            view.channelsSubscribed(event.isSuccess)
        } else
            view.showGenericErrorView(context.getString(R.string.notification_preferences_error))
    }

    /**
     * Handles the notifications preferences dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SharedWarningDialogButtonPressedEvent) {
        // Dialog events from other senders are ignored, so only dialogs raised with DIALOG_TAG can
        // close this screen.
        if (NotificationsPreferencesPresenter.DIALOG_TAG == event.sender) {
            when (event.tag) {
                NotificationsPreferencesPresenter.DIALOG_TAG_SUCCESS -> view.closeScreen()
            }
        }
    }

    /**
     * Iterate through the notification categories and collect the ids of the subscribed channels
     * into *activeChannels*.
     */
    private fun populateMap(categories: List<NotificationCategoryModel>?) {
        // Cleared first so each settings response replaces the selection instead of merging with
        // channels left over from an earlier response or from the user's taps.
        activeChannels.clear()

        // A null category list leaves activeChannels empty; channels are added in category order,
        // then in channel order.
        categories?.forEach {
            it.channels
                    .filter { it.isSubscribed }
                    .forEach { activeChannels += it.id }
        }
    }

    companion object {
        const val DIALOG_TAG = "NotificationsPreferences"
        const val DIALOG_TAG_SUCCESS = "Pref.Dialog.Success"
        const val DIALOG_TAG_FAILURE = "Pref.Dialog.Failure"
    }
}
