/*
 * Shows schedule categories as pager tabs on top of the collapsible-list base fragment, leaving
 * category loading and lookups to a lazily built SchedulePresenter. requestCategories asks the
 * presenter to fetch, and the result comes back through setCategories, which makes the first
 * selected category the starting page. Page selections and swipes send analytics using the
 * category name looked up by position. Selecting a page, or the fragment being shown again, hides
 * the on-air tooltip, whose text, arrow, visibility and click handling are set by callers through
 * the public tooltip methods.
 */
package cr.legend.renascenca.ui.main.schedule

import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.utils.text.CustomTypefaceSpan
import cr.legend.base.framework.utils.text.StringFormatUtils
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.CategoryModel
import cr.legend.renascenca.ui.main.base.BaseCollapsibleListFragment
import cr.legend.renascenca.utils.getFont
import cr.legend.renascenca.utils.analytics.sendEvent
import cr.legend.renascenca.utils.analytics.sendScreenName

class ScheduleFragment : BaseCollapsibleListFragment(), ScheduleContract.View {

    /**
     * Presenter
     */
    private val schedulePresenter: SchedulePresenter by lazy {
        // Built on first access, so context is read at that moment; the presenter keeps this
        // fragment as its view.
        SchedulePresenter(context, this)
    }

    override fun getPresenter(): IPresenter<*> = schedulePresenter

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Running page selection again when the fragment is shown resends the screen analytics
            // for the current tab and hides the on-air tooltip.
            onSelectedPage(pager.currentItem)
        }
    }

    /**
     * Left empty; the presenter is built on first use through the lazy schedulePresenter property.
     */
    override fun setupPresenter() {
        // no-op
    }

    /**
     * Override method to get categories from your Presenter
     */
    override fun requestCategories() {
        schedulePresenter.getCategories()
    }

    /**
     * Override method to get your Categories adapter
     */
    override fun getCategoriesAdapter(categories: List<CategoryModel>?) = ScheduleCategoriesAdapter(this, categories)

    /**
     * Override method to get a category icon String
     */
    override fun getCategoryIconAtPosition(position: Int) = schedulePresenter.getCategoryIconAtPosition(position)

    /**
     * Override method to enable/disable pull refresh to your child fragment
     */
    override fun onEnablePullDownToRefresh(enable: Boolean) {
        // Acts only when the pager's adapter is a ScheduleCategoriesAdapter with a current
        // fragment; otherwise the call does nothing.
        val currentFragment = (pager.adapter as? ScheduleCategoriesAdapter)?.currentFragment
        currentFragment?.enablePullDownToRefresh(enable)
    }

    /**
     * Override method to send analytics
     */
    override fun onSelectedPage(position: Int) {
        // The category name is null while the presenter holds no categories, and a position past
        // the end of its list throws from the presenter's get.
        activity?.sendScreenName(getString(R.string.analytics_screen_name_schedule, schedulePresenter.getCategoryNameAtPosition(position)), javaClass.simpleName)
        // Every page change hides the tooltip; the arrowDown value has no effect here, because the
        // arrow is only changed when the tooltip is being shown.
        setOnAirTooltipVisibility(false, true)
    }

    /**
     * Override method to send analytics
     */
    override fun onSwipePageStart(position: Int) {
        val categoryName = schedulePresenter.getCategoryNameAtPosition(position)
        // The category name goes in both as the event value and inside the formatted GA string.
        sendEvent(R.string.analytics_event_schedule_swipe_tab_category,
                R.string.analytics_category_schedule,
                R.string.analytics_action_swipe,
                R.string.analytics_event_schedule_label_swipe_tab_category,
                categoryName,
                getString(R.string.analytics_event_ga_schedule_swipe_tab_category, categoryName))
    }

    /**
     * setCategories
     *
     * Gets the first selected category and passes its position to the super,
     * or -1 when none is selected
     */
    override fun setCategories(categories: List<CategoryModel>?, defaultPosition: Int) {
        // A null list is ignored, so the base is never called. defaultPosition is discarded: for
        // [A, B(selected), C] the super gets 1, and with nothing selected indexOfFirst gives -1. A
        // null isSelected counts as not selected.
        categories?.let { list ->
            val selected = list.indexOfFirst { model -> model.isSelected == true }
            super.setCategories(categories, selected)
        }
    }


    /**
     * Schedule On Air tooltip functions
     */
    fun setOnAirTooltipClickListener(listener: () -> Unit) {
        with(binding) {
            // Each click logs the on-air analytics event before doing anything else.
            onAirTooltip.setOnClickListener {
                sendEvent(R.string.analytics_event_schedule_on_air,
                        R.string.analytics_category_schedule,
                        R.string.analytics_action_click,
                        R.string.analytics_event_schedule_label_on_air,
                        null,
                        getString(R.string.analytics_event_ga_schedule_on_air)
                )
                // The app bar collapses with animation before control passes to the caller's
                // listener.
                appbarLayout.setExpanded(false, true)
                listener.invoke()
            }
        }
    }

    fun setOnAirTooltipVisibility(visible: Boolean, arrowDown: Boolean) {
        // The arrow is only changed on a switch from not visible to visible, so calling again
        // while it is shown keeps the old arrow even if arrowDown differs.
        if (visible && binding.onAirTooltip.visibility != View.VISIBLE) {
            // arrowDown true picks the down drawable, false the up one.
            val arrowResource = if (!arrowDown) R.drawable.on_air_tooltip_up else R.drawable.on_air_tooltip_down

            val arrow = ContextCompat.getDrawable(
                    requireContext(),
                    arrowResource
            )
            // The arrow goes in the right-hand slot; the left, top and bottom slots are cleared.
            binding.onAirTooltip.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null)
        }
        // Hiding uses GONE, so the tooltip takes no layout space.
        binding.onAirTooltip.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOnAirTooltipTitle(title: String) {
        // The text is assigned only when getFont invokes this callback with the loaded typeface.
        getFont(requireContext(), R.font.roboto_regular) { typeface: Typeface ->
            val robotoRegularTypefaceSpan = CustomTypefaceSpan("", typeface)
            // title is passed as the part of the full formatted string that receives the Roboto
            // Regular span.
            binding.onAirTooltip.text = StringFormatUtils.formatSectionWithSpannable(context,
                    getString(R.string.schedule_on_air_tooltip_title, title),
                    title,
                    robotoRegularTypefaceSpan
            )
        }
    }

    /**
     * Common
     */
    override fun getEmptyViewImageResource() = R.drawable.placeholder_programme_no_data
    override fun getEmptyViewTitleResource() = R.string.schedule_no_data_error_title
    override fun getHeaderTitle() = R.string.schedule_toolbar_title

    /**
     * Companion object & static functions
     */
    companion object {
        const val TAG = "ScheduleFragment"
        fun newInstance() = ScheduleFragment()
    }
}
