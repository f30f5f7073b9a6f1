/*
 * Hosts the notifications screen inside the shared collapsible list layout, with a toolbar menu
 * for settings and song identification. The presenter is built lazily on first use and asked for
 * categories. Its answer comes back through setCategories, which picks the selected tab and hands
 * it to the base class, and the adapter turns each category into a page. Content is shown as soon
 * as the view exists. The analytics screen name is sent on attach and again whenever the fragment
 * is unhidden.
 */
package cr.legend.renascenca.ui.main.notifications

import android.content.Context
import android.os.Bundle
import cr.legend.base.framework.IPresenter
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.CategoryModel
import cr.legend.renascenca.ui.main.base.BaseCollapsibleListFragment
import cr.legend.renascenca.ui.main.profile.settings.SettingsFragment
import cr.legend.renascenca.ui.main.whatsong.WhatSongFragment
import cr.legend.renascenca.utils.analytics.sendEvent
import cr.legend.renascenca.utils.analytics.sendScreenName

class NotificationsHolderFragment : BaseCollapsibleListFragment(),
        NotificationsHolderContract.View {

    /**
     * Created on first access, so it captures whatever context the fragment has at that moment.
     */
    private val notificationsPresenter: NotificationsHolderPresenter by lazy {
        NotificationsHolderPresenter(
                context,
                this
        )
    }

    override fun getPresenter(): IPresenter<*> {
        return notificationsPresenter
    }

    override fun setupPresenter() {}
    override fun getHeaderTitle() = R.string.title_notifications

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showContent()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            sendScreenName()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        sendScreenName()
    }

    private fun sendScreenName() {
        activity?.sendScreenName(getString(R.string.analytics_screen_name_alerts))
    }

    override fun onEnablePullDownToRefresh(enable: Boolean) {}

    override fun requestCategories() {
        notificationsPresenter.getCategories()
    }

    /**
     * A null list becomes an empty one, so the adapter always receives a list.
     */
    override fun getCategoriesAdapter(categories: List<CategoryModel>?): NotificationsCategoriesAdapter {
        return NotificationsCategoriesAdapter(this, categories.orEmpty())
    }

    override fun getCategoryIconAtPosition(position: Int): String? {
        return notificationsPresenter.getCategoryIconAtPosition(position)
    }

    /**
     * Ignores defaultPosition and selects the first category flagged isSelected; if none is
     * flagged, -1 is passed on. A null list skips the update entirely. With the presenter's single
     * selected category the index is 0.
     */
    override fun setCategories(categories: List<CategoryModel>?, defaultPosition: Int) {
        categories?.let {
            val index = it.indexOfFirst { it.isSelected == true }
            super.setCategories(it, index)
        }
    }

    override fun prepareToolbar() {
        super.prepareToolbar()

        // Clearing before inflating keeps a repeated toolbar preparation from duplicating the
        // alerts items.
        with(getToolbar()) {
            // Update menu dynamically
            menu.clear()
            inflateMenu(R.menu.alerts)
            val menuSettings = menu.findItem(R.id.settings)
            // The settings item is hidden whenever the nonio_enabled flag is true.
            menuSettings?.isVisible = !resources.getBoolean(R.bool.nonio_enabled)

            // Returning true marks the click handled; any other item returns false for default
            // handling.
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.settings -> {
                        sendEvent(
                                nameResId = R.string.analytics_event_alerts_open_settings,
                                categoryResId = R.string.analytics_category_alerts,
                                actionResId = R.string.analytics_action_click,
                                labelResId = R.string.analytics_event_label_alerts_open_settings,
                                gA = getString(R.string.analytics_event_ga_alerts_open_settings)
                        )
                        showFragment(SettingsFragment.newInstance(), SettingsFragment::class.java.simpleName)
                        true
                    }

                    R.id.what_song -> {
                        onWhatSongClicked()
                        showFragment(WhatSongFragment.newInstance(), WhatSongFragment::class.java.simpleName)
                        true
                    }

                    else -> false
                }
            }
        }
    }

    companion object {
        const val TAG = "NotificationsHolderFragment"

        fun newInstance(): NotificationsHolderFragment =
                NotificationsHolderFragment()
    }
}
