/*
 * Loads notifications page by page from NotificationsConsentDAO, receives the results through an
 * EventBus subscription on the main thread, and collects every page into one list that is sent
 * whole to the view. create swaps the stored last-read time for the current time and keeps the old
 * value, so items dated before the previous visit come out as read. requestItems with wipeData
 * empties the collected list through the shouldWipe setter. requestItemsNextPage continues from
 * the paging that the last successful event stored.
 */
package cr.legend.renascenca.ui.main.notifications.list

import android.content.Context

import cr.legend.renascenca.base.Pagination
import cr.legend.renascenca.base.RenascencaPagingBasePresenter
import cr.legend.renascenca.dao.NotificationsConsentDAO
import cr.legend.renascenca.dao.UserDAO
import cr.legend.renascenca.dao.events.NotificationsEvent
import cr.legend.renascenca.dao.models.NotificationModel
import cr.legend.renascenca.utils.DateFormatter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime

class NotificationsPresenter(ctx: Context?, view: NotificationsContract.View): RenascencaPagingBasePresenter<NotificationsContract.View>(ctx, view), NotificationsContract.Presenter {

    private var refreshAction = false
    private var lastReadTimeInMilli = 0L
    private var shouldWipe: Boolean = false
        /**
         * Setting true empties the collected list at once, before any request starts; false leaves
         * it untouched.
         */
        private set (value) {
            if (value) {
                notifications.clear()
            }
            field = value
        }
    private val userDAO by lazy { UserDAO.getInstance(context) }
    private val notificationsDAO by lazy { NotificationsConsentDAO.getInstance(context) }
    private val notifications: MutableList<NotificationModel> by lazy { mutableListOf<NotificationModel>() }

    override fun isContentLocked(): Boolean = !userDAO.isUserLoggedIn

    override fun create() {
        super.create()
        // The old value is read before the new time is written; for a last visit at T0 and a
        // create at T1, T0 is kept here and T1 is stored.
        lastReadTimeInMilli = notificationsDAO.getLastDateTimeRead().also {
            notificationsDAO.setDateTimeRead(DateTime.now().toDate().time)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NotificationsEvent) {
        // Cleared before the outcome is checked, so a failed response also ends the requesting
        // state.
        setRequesting(false)
        if (event.isSuccess) {
            setPaging(event.paging as Pagination)
            event.items.let { itms ->
                if (itms.isNullOrEmpty()) { if (notifications.isEmpty()) view.showEmptyView() }
                else {
                    notifications.addAll(itms)
                    val mappedList = handleNotificationsAndCheckDates(notifications)
                    // A copy is sent, so later pages added to notifications do not change the list
                    // the view already holds.
                    view.onItemsReceived(mappedList.toList())
                    view.showContent()
                }
            }
        } else {
            processError(event.error)
        }
    }

    override fun requestItems(wipeData: Boolean) {
        shouldWipe = wipeData
        setRequesting(true)
        notificationsDAO.getNotifications()
    }

    override fun wasRefreshed(): Boolean = refreshAction

    override fun isRefreshAction(isRefresh: Boolean) { refreshAction = isRefresh}

    override fun requestItemsNextPage() {
        setRequesting(true)
        if (paging.hasNext()) {
            notificationsDAO.getNotifications(paging.nextPageOffset.toInt())
        } else {
            view.onLastPageReached()
        }
    }

    override fun getPaging(): Pagination = super.getPaging() as Pagination

    private fun handleNotificationsAndCheckDates(items: List<NotificationModel>): List<NotificationModel> {
        // The items are changed in place, and the result of map is discarded. In refresh mode
        // every item becomes read; otherwise an unread item becomes read only if it is dated
        // before lastReadTimeInMilli, and read items stay read.
        items.map { notification ->
            val time = DateFormatter.getDateTime(notification.date)
            if (refreshAction) {
                notification.isRead = true
            } else if (!notification.isRead) {
                notification.isRead = time.isBefore(lastReadTimeInMilli)
            }
        }
        return items
    }

}
