/*
 * Specializes the collapsible section for news: categories come from NewsPresenter, pages come
 * from NewsCategoriesAdapter, and each selected page reports an analytics screen name.
 * contentLocked records the lock state at the time categories were set. onHiddenChanged compares
 * it with the presenter's current answer to decide whether the front page must redraw.
 * Pull-to-refresh toggling driven by the app bar is passed on to the current page.
 */
package cr.legend.renascenca.ui.main.news

import cr.legend.base.framework.IPresenter
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.CategoryModel
import cr.legend.renascenca.ui.main.base.BaseCollapsibleListFragment
import cr.legend.renascenca.utils.analytics.sendScreenName

/**
 * The news tab: a collapsing header over one page of news per category.
 *
 * @see BaseCollapsibleListFragment
 */
class NewsFragment : BaseCollapsibleListFragment(), NewsContract.View {

    /**
     * One instance serves both getPresenter and the direct calls made in this class.
     */
    private val newsPresenter: NewsPresenter by lazy { NewsPresenter(context, this) }

    /**
     * The lock state the pages last showed.
     */
    private var contentLocked = true

    /**
     * Empty because newsPresenter is created lazily on first use.
     */
    override fun setupPresenter() {}

    override fun getPresenter(): IPresenter<*> = newsPresenter

    /**
     * A login or logout made in another tab changes the lock state while this one is hidden, and
     * showing a tab again does not resume its pages: the current page is told to redraw.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Example: contentLocked is true, a user then logs in elsewhere, and the presenter now
            // says false. The new value is stored, and only the current page is told to redraw.
            val locked = newsPresenter.isContentLocked()
            if (locked != contentLocked) {
                contentLocked = locked
                @Suppress("DEPRECATION")
                (pager.adapter as? NewsCategoriesAdapter)?.currentFragment?.userVisibleHint = true
            }
            // Runs on every reshow, so the screen name is sent again even when the lock state did
            // not change.
            onSelectedPage(pager.currentItem)
        }
    }

    override fun requestCategories() {
        newsPresenter.getCategories()
    }

    override fun setCategories(categories: List<CategoryModel>?, defaultPosition: Int) {
        // Stores the lock state before the pages exist, as the baseline for onHiddenChanged.
        contentLocked = newsPresenter.isContentLocked()
        super.setCategories(categories, defaultPosition)
    }

    override fun getCategoriesAdapter(categories: List<CategoryModel>?): NewsCategoriesAdapter =
        NewsCategoriesAdapter(this, categories)

    override fun getCategoryIconAtPosition(position: Int): String? = newsPresenter.getCategoryIconAtPosition(position)

    /**
     * Only the current page is toggled; other pages keep whatever they were last set to.
     */
    override fun onEnablePullDownToRefresh(enable: Boolean) {
        (pager.adapter as? NewsCategoriesAdapter)?.currentFragment?.enablePullDownToRefresh(enable)
    }

    override fun onSelectedPage(position: Int) {
        // Skipped while detached, because sending the screen name needs the activity.
        activity?.sendScreenName(
            getString(R.string.analytics_screen_name_news_of_category, newsPresenter.getCategoryNameAtPosition(position)),
            javaClass.simpleName
        )
    }

    override fun getEmptyViewImageResource(): Int = R.drawable.placeholder_news_no_data

    override fun getEmptyViewTitleResource(): Int = R.string.news_no_data_error_title

    override fun getHeaderTitle(): Int = R.string.news_toolbar_title

    companion object {

        fun newInstance(): NewsFragment = NewsFragment()
    }
}
