/*
 * Loads a category's news page by page through the feed DAO and accumulates the items in one list
 * that is handed to the view. requestItems must come first, since it stores the category id that
 * requestItemsNextPage relies on. Results arrive asynchronously as FeedCategoryEvent on the main
 * thread, where paging is updated and the view is shown content, the empty view or an error.
 */
package cr.legend.renascenca.ui.main.news

import android.content.Context
import cr.legend.renascenca.base.Pagination
import cr.legend.renascenca.base.RenascencaPagingBasePresenter
import cr.legend.renascenca.dao.FeedDAO
import cr.legend.renascenca.dao.RestFeedDAO
import cr.legend.renascenca.dao.UserDAO
import cr.legend.renascenca.dao.events.FeedCategoryEvent
import cr.legend.renascenca.dao.models.FeedItemModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewsListPresenter(ctx: Context?, view: NewsListContract.View) : RenascencaPagingBasePresenter<NewsListContract.View>(ctx, view), NewsListContract.Presenter {

    private val userDAO: UserDAO by lazy {
        UserDAO.getInstance(context)
    }

    private var categoryId: String? = null

    override fun getPaging(): Pagination = super.getPaging() as Pagination

    private val news: MutableList<FeedItemModel> by lazy {
        ArrayList<FeedItemModel>()
    }

    override fun isContentLocked(): Boolean {
        return !userDAO.isUserLoggedIn
    }

    /**
     * Setting this to true clears the accumulated items at request time, so a refresh starts from
     * an empty list before its first page arrives.
     */
    private var wipeData = false
        private set(value) {
            if (value) {
                news.clear()
            }
            field = value
        }

    private val feedDAO: RestFeedDAO by lazy {
        FeedDAO.getInstance(context)
    }

    /**
     * Called when a new instance of FeedCategoryEvent is broadcast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedCategoryEvent) {
        // Events whose DAO tag differs from this presenter's feedDAO are ignored, including for
        // the requesting flag.
        if (!event.isFromDAO(feedDAO)) {
            return
        }

        isRequesting = false

        if (event.isSuccess) {
            val paging = event.paging as Pagination
            setPaging(paging)

            val items = event.items
            // An empty page shows the empty view only when no earlier pages are loaded.
            if (items == null || items.isEmpty()) {
                // Example: page one held 20 items and page two comes back empty, so news is not
                // empty and the content stays shown.
                if (news.isEmpty()) view.showEmptyView() else view.showContent()
                return
            }

            news.addAll(items)
            // A copy is passed, so pages added to news later do not change a list the view already
            // holds.
            view.onItemsReceived(news.toList())
            view.showContent()
        } else {
            processError(event.error)
        }
    }

    override fun requestItems(id: String, wipeData: Boolean) {
        this.wipeData = wipeData
        this.categoryId = id
        isRequesting = true
        view.showLoading()
        feedDAO.getCategory(id, dao = feedDAO)
    }

    override fun requestItemsNextPage() {
        isRequesting = true
        if (paging.hasNext()) {
            // The offset comes from the paging state stored by the last successful event.
            feedDAO.getCategory(categoryId!!, paging.nextPageOffset.toInt(), dao = feedDAO)
        } else {
            view.onLastPageReached()
        }
    }
}
