/*
 * Shows one news category as a paged list, wiring BaseListFragment hooks to a NewsListPresenter
 * that loads items for the category given to newInstance. readBundle must run before any request
 * or adapter click, since categoryId and the click labels read the lateinit category. The adapter
 * is built in getListAdapter. The fragment keeps a cached lock flag in step with the presenter's
 * login check, so locked rows are redrawn only when the login state changes. Scrolling, refreshing
 * and opening an item also send analytics events.
 */
package cr.legend.renascenca.ui.main.news

import androidx.core.os.bundleOf
import cr.legend.base.framework.IPresenter
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.CategoryModel
import cr.legend.renascenca.dao.models.FeedItemModel
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.ui.main.base.BaseListFragment
import cr.legend.renascenca.ui.main.news.details.NewsDetailFragment
import cr.legend.renascenca.utils.analytics.sendEvent

class NewsListFragment : BaseListFragment<FeedItemModel>(), NewsListContract.View {

    companion object {

        private const val BUNDLE_CATEGORY = "bundle_category"

        /**
         * The category travels as a Parcelable in the fragment arguments, which Android keeps
         * across fragment recreation, and readBundle reads it back.
         */
        fun newInstance(category: CategoryModel): NewsListFragment = NewsListFragment().apply {
            arguments = bundleOf(Pair(BUNDLE_CATEGORY, category))
        }
    }

    /**
     * The presenter is created on first access and receives the context at that moment, which is
     * null if the fragment is not attached yet.
     */
    private val newsPresenter: NewsListPresenter by lazy {
        NewsListPresenter(context, this)
    }

    private lateinit var category: CategoryModel

    private val categoryId: String
        get() = category.id

    /**
     * Starts true and is set from the presenter in getListAdapter. updateContent compares against
     * it so it can skip redraws when the lock state is unchanged.
     */
    private var contentIsLocked = true

    private lateinit var newsAdapter: NewsListAdapter

    /**
     * Both supertypes supply this method, so Kotlin requires an explicit override, and this one
     * delegates to the contract's implementation.
     */
    override fun onFirstPageReached() {
        super<NewsListContract.View>.onFirstPageReached()
    }

    override fun setupPresenter() {}

    override fun readBundle() {
        // Both checks throw with a message instead of leaving the later non-null assertion to
        // fail, so a fragment built without newInstance fails clearly.
        val bundle = arguments ?: throw IllegalAccessException("Bundle must exist. Call Fragment with getInstance().")

        if (!bundle.containsKey(BUNDLE_CATEGORY)) {
            throw IllegalAccessException("Bundle must contains a category.")
        }

        category = bundle.getParcelable<CategoryModel>(BUNDLE_CATEGORY)!!
    }

    override fun getPresenter(): IPresenter<*> = newsPresenter

    override fun addNextPageToAdapter(items: List<FeedItemModel>) {
        newsAdapter.submitList(items)
    }

    override fun requestCategoryData(wipeData: Boolean) {
        newsPresenter.requestItems(categoryId, wipeData)
    }

    override fun onResume() {
        super.onResume()
        // The adapter exists only after getListAdapter has run, so lock updates are skipped until
        // then.
        if (this::newsAdapter.isInitialized) {
            updateContent()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && this::newsAdapter.isInitialized) {
            updateContent()
        }
    }

    private fun updateContent() {
        // Example: the user logs in elsewhere, so the presenter now returns false while the cached
        // value is true. The adapter flag then flips and every row is rebound. If both values are
        // equal, nothing is redrawn.
        val contentIsLocked = newsPresenter.isContentLocked()
        if (contentIsLocked != this.contentIsLocked) {
            this.contentIsLocked = contentIsLocked
            newsAdapter.contentLocked = this.contentIsLocked
            newsAdapter.notifyDataSetChanged()
        }
    }

    override fun getListAdapter(items: List<FeedItemModel>): NewsListAdapter {
        val finalAdapter = NewsListAdapter {
            // For example, category "Sport" with tag "Football" gives "Sport - Football". Category
            // "Sport" with no tag gives "Sport - " plus the title. A blank category name with no
            // tag gives just the title.
            val label = when {
                category.name.isNotBlank() && !it.tag.isNullOrBlank() -> category.name + " - " + it.tag
                category.name.isNotBlank() -> category.name + " - " + it.title
                !it.tag.isNullOrBlank() -> it.title + " - " + it.tag
                else -> it.title
            }

            sendEvent(R.string.analytics_event_news_open_news_detail, R.string.analytics_category_news, R.string.analytics_action_click, R.string.analytics_event_label_news_open_news_detail, it.title, getString(R.string.analytics_event_ga_news_open_news_detail, label))
            (activity as MainActivity).pushFragment(NewsDetailFragment.newInstance(it), it.id, true)
        }

        finalAdapter.submitList(items)
        newsAdapter = finalAdapter

        // The lock flag is read straight from the presenter without notifying the adapter, since
        // the new adapter has not been drawn yet.
        contentIsLocked = newsPresenter.isContentLocked()
        newsAdapter.contentLocked = contentIsLocked
        return newsAdapter
    }

    override fun isRequesting(): Boolean {
        return newsPresenter.isRequesting()
    }

    override fun requestCategoryNextPage() {
        newsPresenter.requestItemsNextPage()
    }

    override fun requestNextPage() {
        super.requestNextPage()
        sendEvent(R.string.analytics_event_news_scroll_new_page, R.string.analytics_category_news, R.string.analytics_action_scroll, R.string.analytics_event_label_news_scroll_new_page, null, getString(R.string.analytics_event_ga_news_scroll_new_page))
    }

    override fun onPullToRefresh() {
        super.onPullToRefresh()
        sendEvent(R.string.analytics_event_news_pull_to_refresh, R.string.analytics_category_news, R.string.analytics_action_drag, R.string.analytics_event_label_news_pull_to_refresh, null, getString(R.string.analytics_event_ga_news_pull_to_refresh))
    }

    /**
     * Logging out changes the presenter's lock check, so the rows are re-evaluated against the
     * cached flag.
     */
    override fun onLogout() {
        updateContent()
    }

    override fun getEmptyViewImageResource(): Int = R.drawable.placeholder_news_no_data

    override fun getEmptyViewTitleResource(): Int = R.string.news_no_data_error_title
}
