/*
 * Separates the callbacks the notification preferences screen implements from the presenter
 * actions it calls.
 */
package cr.legend.renascenca.ui.main.profile.user.notifications

import cr.legend.base.framework.BaseView
import cr.legend.renascenca.dao.models.NotificationCategoryModel

interface NotificationsPreferencesContract {

    interface View: BaseView {

        fun channelsSubscribed(success: Boolean)

        fun closeScreen()

        fun setCategories(categories: List<NotificationCategoryModel>?)

        fun onNotificationsStateChanged(isChecked: Boolean)
    }

    interface Presenter {

        fun setNotificationsSubscription()

        fun setNotificationsState(checked: Boolean)

        fun userIsLoggedIn(): Boolean

        /**
         * channelId is the category id the list reports when one of its toggles changes.
         */
        fun setChannelValue(channelId: Int, value: Boolean)
    }
}
