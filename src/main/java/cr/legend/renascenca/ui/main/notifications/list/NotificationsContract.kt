/*
 * Defines the paged notifications list view and the presenter calls for loading, refreshing and
 * lock state.
 */
package cr.legend.renascenca.ui.main.notifications.list

import cr.legend.base.framework.PagingBaseView
import cr.legend.renascenca.dao.models.NotificationModel

interface NotificationsContract {
    interface View : PagingBaseView {
        fun onItemsReceived(items: List<NotificationModel>)
        /**
         * The default does nothing, so views need not handle the first-page callback.
         */
        override fun onFirstPageReached() {}
    }

    interface Presenter {
        fun requestItems(wipeData: Boolean)
        fun requestItemsNextPage()
        fun isRefreshAction(isRefresh: Boolean)
        fun wasRefreshed(): Boolean
        fun isContentLocked(): Boolean
    }
}
