/*
 * Shows the paged notifications list on top of BaseListFragment, handing fetching and paging to
 * NotificationsPresenter and rendering through NotificationsAdapter. getListAdapter builds the
 * adapter and seeds its locked flag from the presenter, and addNextPageToAdapter feeds it later
 * results. Between onViewCreated and onDestroyView the fragment observes its own lifecycle. On
 * resume it re-reads the lock status and redraws the rows only when that status changed. On pause
 * it posts an event that clears the unread state, unless content is locked while the nonio feature
 * is on.
 */
package cr.legend.renascenca.ui.main.notifications.list

import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView

import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.utils.decorators.SimpleDividerItemDecoration
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.events.UnreadNotificationsEvent
import cr.legend.renascenca.dao.models.NotificationModel
import cr.legend.renascenca.dao.models.TargetModel
import cr.legend.renascenca.dao.models.UnreadNotificationsModel
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.ui.main.base.BaseListFragment
import cr.legend.renascenca.utils.analytics.sendEvent

import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime

class NotificationsFragment : BaseListFragment<NotificationModel>(), NotificationsContract.View, LifecycleObserver {

    companion object {
        const val TAG = "NotificationsFragment"

        fun newInstance(): NotificationsFragment {
            return NotificationsFragment()
        }
    }

    private lateinit var notificationsAdapter: NotificationsAdapter
    /**
     * Lazy, so the presenter is built on first access with whatever context the fragment has at
     * that moment.
     */
    private val notificationsPresenter:NotificationsPresenter by lazy { NotificationsPresenter(context, this) }
    private val nonioFeatureEnabled: Boolean by lazy {resources.getBoolean(R.bool.nonio_enabled)}
    /**
     * Starts as locked, so before the adapter is built a pause posts the read event only when the
     * nonio feature is off.
     */
    private var contentIsLocked:Boolean = true

    override fun onFirstPageReached() {
        // Both supertypes declare this method, so the interface's implementation is picked
        // explicitly over the base class's.
        super<NotificationsContract.View>.onFirstPageReached()
    }

    override fun readBundle() { /* no-op */ }
    override fun setupPresenter() { /* no-op */ }

    private fun isNonioFeatureEnabled():Boolean {
        return nonioFeatureEnabled
    }

    override fun requestCategoryData(wipeData: Boolean) {
        notificationsPresenter.requestItems(wipeData)
    }

    override fun getEmptyViewImageResource(): Int = R.drawable.placeholder_notifications_no_data

    override fun getEmptyViewTitleResource(): Int = R.string.messages_no_data_error_title

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycle.addObserver(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun markAllAsRead() {
        // The event is posted when content is unlocked or the feature is off; for example, a
        // logged-out user with nonio enabled gets no event and the unread state is kept.
        if (!contentIsLocked || !isNonioFeatureEnabled()) {
            EventBus.getDefault().post(UnreadNotificationsEvent(UnreadNotificationsModel(false)))
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun refreshLockStatus() {
        // ON_RESUME can arrive before the base class asks for the adapter, and updateContent would
        // then touch an uninitialised lateinit property.
        if (this::notificationsAdapter.isInitialized) {
            updateContent()
        }
    }

    private fun updateContent() {
        val newStatus:Boolean = notificationsPresenter.isContentLocked()
        // The adapter is redrawn only on a real change, and every row is redrawn because the
        // locked flag applies to all of them.
        if (newStatus != contentIsLocked) {
            contentIsLocked = newStatus
            notificationsAdapter.contentLocked = contentIsLocked
            notificationsAdapter.notifyDataSetChanged()
        }
    }

    override fun getPresenter(): IPresenter<*>? = notificationsPresenter

    override fun onErrorClick() {
        // The cast assumes the host is MainActivity.
        super.onErrorClick()
        (activity as MainActivity).updatePlayerMetadata()
    }

    override fun getListAdapter(items: List<NotificationModel>): NotificationsAdapter {
        // A tap logs analytics and passes the target's URL to MainActivity's deep-link handling;
        // with any other host the tap only logs.
        notificationsAdapter = NotificationsAdapter(DateTime.now(), listener = { it: TargetModel ->
            sendEvent(R.string.analytics_event_alerts_open_content, R.string.analytics_category_alerts, R.string.analytics_action_click, R.string.analytics_event_label_alerts_open_content, gA = getString(R.string.analytics_event_ga_alerts_open_content))

            (activity as? MainActivity)?.let { activity ->
                activity.handleDeepLink(Uri.parse(it.url), openIfCannotBind = true)
            }
        }).apply { submitList(items) }
        // Stored here as well, so the next updateContent compares against the value the adapter
        // was actually given.
        contentIsLocked = notificationsPresenter.isContentLocked()
        notificationsAdapter.contentLocked = contentIsLocked
        return notificationsAdapter
    }

    override fun addNextPageToAdapter(items: List<NotificationModel>) {
        // After a pull-to-refresh every incoming item is shown as read, matching what the
        // presenter does in that mode.
        if (notificationsPresenter.wasRefreshed()) {
            items.forEach { it.isRead = true }
        }
        notificationsAdapter.submitList(items)
    }

    override fun isRequesting(): Boolean = notificationsPresenter.isRequesting()

    override fun requestCategoryNextPage() {
        notificationsPresenter.requestItemsNextPage()
    }

    override fun requestNextPage() {
        super.requestNextPage()
        sendEvent(R.string.analytics_event_alerts_scroll_new_page, R.string.analytics_category_alerts, R.string.analytics_action_scroll, R.string.analytics_event_label_alerts_scroll_new_page, gA = getString(R.string.analytics_event_ga_alerts_scroll_new_page))
    }

    override fun onPullToRefresh() {
        super.onPullToRefresh()
        // Marks the coming load as a refresh, which makes both the presenter and
        // addNextPageToAdapter treat every item as read.
        notificationsPresenter.isRefreshAction(true)
        sendEvent(R.string.analytics_event_alerts_pull_to_refresh, R.string.analytics_category_alerts, R.string.analytics_action_drag, R.string.analytics_event_label_alerts_pull_to_refresh, gA = getString(R.string.analytics_event_ga_alerts_pull_to_refresh))
    }

    override fun addItemDecoration(decorator: RecyclerView.ItemDecoration?) {
        // The decorator passed in is ignored, and a thin divider with the list's padding is
        // installed in its place.
        super.addItemDecoration(SimpleDividerItemDecoration(context, R.drawable.shape_thin_divider, R.dimen.messages_list_item_padding))
    }

    override fun onLogout() {
        // Logging out changes the presenter's lock status, so the rows are re-evaluated at once.
        updateContent()
    }

}
