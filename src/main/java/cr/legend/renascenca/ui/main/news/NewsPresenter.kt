/*
 * Fetches the news categories through the feed DAO and keeps the last successful list, so the view
 * can ask for each category's icon and name by position. getCategories shows loading and starts
 * the request. The result arrives as FeedCategoriesEvent on the main thread and leads to the empty
 * view, the content or error processing. Content counts as locked while no user is logged in.
 */
package cr.legend.renascenca.ui.main.news

import android.content.Context
import cr.legend.renascenca.base.RenascencaBasePresenter
import cr.legend.renascenca.dao.FeedDAO
import cr.legend.renascenca.dao.RestFeedDAO
import cr.legend.renascenca.dao.UserDAO
import cr.legend.renascenca.dao.events.FeedCategoriesEvent
import cr.legend.renascenca.dao.models.CategoryModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewsPresenter(ctx: Context?, view: NewsContract.View) : RenascencaBasePresenter<NewsContract.View>(ctx, view), NewsContract.Presenter {

    private val feedDAO: RestFeedDAO by lazy {
        FeedDAO.getInstance(context)
    }

    private val userDAO: UserDAO by lazy {
        UserDAO.getInstance(context)
    }

    private var categories: List<CategoryModel>? = null

    override fun isContentLocked(): Boolean {
        return !userDAO.isUserLoggedIn
    }

    /**
     * Called when the news categories are received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedCategoriesEvent) {
        if (event.isSuccess) {
            // An empty result shows the empty view but leaves any earlier categories stored.
            if (event.isContentEmpty) {
                view.showEmptyView()
                return
            }

            categories = event.categories

            view.setCategories(categories)
            view.showContent()
        } else {
            processError(event.error)
        }
    }

    override fun getCategories() {
        view.showLoading()
        feedDAO.getCategories()
    }

    override fun getCategoryIconAtPosition(position: Int): String? =
            getCategory(position)?.icon

    override fun getCategoryNameAtPosition(position: Int): String? =
            getCategory(position)?.name

    /**
     * Returns null before any categories are stored. A position outside the list throws
     * IndexOutOfBoundsException from List.get.
     */
    private fun getCategory(position: Int) =
            categories?.get(position)

}
