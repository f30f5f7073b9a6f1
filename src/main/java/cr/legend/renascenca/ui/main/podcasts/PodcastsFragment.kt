/*
 * Runs the podcasts screen on top of the collapsible list base fragment. Category loading and the
 * name and icon for each page come from one lazily built PodcastsPresenter. The pager gets a
 * PodcastsCategoriesAdapter. Showing the fragment, selecting or swiping a page, and tapping search
 * or the song-history button each send an analytics screen name or event.
 */
package cr.legend.renascenca.ui.main.podcasts

import cr.legend.base.framework.IPresenter
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.CategoryModel
import cr.legend.renascenca.ui.main.base.BaseCollapsibleListFragment
import cr.legend.renascenca.utils.analytics.sendEvent
import cr.legend.renascenca.utils.analytics.sendScreenName

/**
 * PodcastsFragment holds all UI related to the Podcasts Screen.
 *
 * @see BaseCollapsibleListFragment
 */
class PodcastsFragment : BaseCollapsibleListFragment(), PodcastsContract.View {

    /**
     * The presenter is built on first access, so setupPresenter has nothing to do. Every member
     * that uses the presenter shares this one instance.
     */
    private val podcastsPresenter: PodcastsPresenter by lazy { PodcastsPresenter(context, this) }

    override fun setupPresenter() { /* presenter is created lazily */ }

    override fun getPresenter(): IPresenter<*> = podcastsPresenter

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment is shown again, this re-sends the screen name for the page already on
        // screen.
        if (!hidden) {
            onSelectedPage(pager.currentItem)
        }
    }

    override fun requestCategories() {
        podcastsPresenter.getCategories()
    }

    override fun getCategoriesAdapter(categories: List<CategoryModel>?): PodcastsCategoriesAdapter = PodcastsCategoriesAdapter(this, categories)

    override fun getCategoryIconAtPosition(position: Int): String? = podcastsPresenter.getCategoryIconAtPosition(position)

    /**
     * The cast yields null if the adapter is of another type or has no current fragment, and then
     * the request is dropped.
     */
    override fun onEnablePullDownToRefresh(enable: Boolean) {
        (pager.adapter as? PodcastsCategoriesAdapter)?.currentFragment?.enablePullDownToRefresh(enable)
    }

    override fun onSelectedPage(position: Int) {
        // With no activity attached, no screen name is sent.
        activity?.let {
            // The category name for the position is formatted into the screen name resource.
            val screenName = getString(R.string.analytics_screen_name_podcasts_of_category, podcastsPresenter.getCategoryNameAtPosition(position))
            it.sendScreenName(screenName, javaClass.simpleName)
        }
    }

    override fun getEmptyViewImageResource(): Int = R.drawable.placeholder_podcasts_no_data

    override fun getEmptyViewTitleResource(): Int = R.string.podcasts_no_data_error_title

    override fun getHeaderTitle(): Int = R.string.podcasts_toolbar_title

    override fun onSwipePageStart(position: Int) {
        val categoryName = podcastsPresenter.getCategoryNameAtPosition(position)
        // The same category name is passed both as the event value and inside the formatted GA
        // string.
        sendEvent(
                nameResId = R.string.analytics_event_podcasts_swipe_tab_category,
                categoryResId = R.string.analytics_category_podcasts,
                actionResId = R.string.analytics_action_swipe,
                labelResId = R.string.analytics_event_label_podcasts_swipe_tab_category,
                value = categoryName,
                gA = getString(R.string.analytics_event_ga_podcasts_swipe_tab_category, categoryName)
        )
    }

    override fun onSearchClicked() {
        sendEvent(
                nameResId = R.string.analytics_event_podcasts_open_search,
                categoryResId = R.string.analytics_category_podcasts,
                actionResId = R.string.analytics_action_click,
                labelResId = R.string.analytics_event_label_podcasts_open_search,
                gA = getString(R.string.analytics_event_ga_podcasts_open_search)
        )
    }

    override fun onWhatSongClicked() {
        sendEvent(
                nameResId = R.string.analytics_event_podcasts_open_air_history,
                categoryResId = R.string.analytics_category_podcasts,
                actionResId = R.string.analytics_action_click,
                labelResId = R.string.analytics_event_label_podcasts_open_air_history,
                gA = getString(R.string.analytics_event_ga_podcasts_open_air_history)
        )
    }

    companion object {

        const val TAG = "PodcastsFragment"

        fun newInstance(): PodcastsFragment {
            return PodcastsFragment()
        }
    }
}
