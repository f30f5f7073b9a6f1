/*
 * Displays one category's programme schedule as a paged list and drives an on-air tooltip that
 * belongs to the parent ScheduleFragment. newInstance puts the category in the arguments, and
 * readBundle reads it back before any request is made. The presenter's results arrive in
 * onItemsReceived and addNextPageToAdapter. For a selected category only, the fragment records
 * where the on-air row is, registers the scroll listener, and sets the tooltip's title and click
 * action. After that, scrolling, page-visibility changes and tooltip clicks all switch the tooltip
 * on or off through showTooltip.
 */
package cr.legend.renascenca.ui.main.schedule.list

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cr.legend.base.framework.IPresenter
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.CategoryModel
import cr.legend.renascenca.dao.models.ProgrammeModel
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.ui.main.base.BaseListFragment
import cr.legend.renascenca.ui.main.schedule.ScheduleFragment
import cr.legend.renascenca.ui.main.schedule.programme.ProgrammeFragment
import cr.legend.renascenca.utils.analytics.sendEvent
import cr.legend.renascenca.utils.awaitScrollEnd
import cr.legend.renascenca.utils.smoothScrollToItemPosition

import kotlinx.coroutines.launch

class ScheduleListFragment : BaseListFragment<ProgrammeModel>(), ScheduleListContract.View {

    private lateinit var category: CategoryModel

    // Shows the on-air tooltip while the on-air item is not fully visible
    private val onScrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // RecyclerView also reports a 0,0 scroll after a layout pass, so this return lets
                // only real scrolling change the tooltip.
                if (dx == 0 && dy == 0) {
                    return
                }

                (list.layoutManager as? LinearLayoutManager)?.apply {
                    val firstItem = findFirstCompletelyVisibleItemPosition()
                    val lastItem = findLastCompletelyVisibleItemPosition()
                    // Tooltip shows while the on-air row is outside the fully visible range; arrow
                    // points down when it lies at or below the last fully visible row. With rows
                    // 3..7 fully visible and on-air index 9, the tooltip shows with the arrow
                    // down; with index 1 it shows with the arrow up. An index of -1 means nothing
                    // is on air and keeps the tooltip hidden.
                    showTooltip(
                        onAirItemIndex != -1 && onAirItemIndex !in firstItem..lastItem,
                        onAirItemIndex >= lastItem
                    )
                }
            }
        }
    }

    private val scheduleListPresenter by lazy {
        ScheduleListPresenter(context, this)
    }

    private val categoryId get() = category.id

    /**
     * Stays -1 when no item is on air or the category is not selected, because indexOfFirst
     * returns -1 when nothing matches.
     */
    private var onAirItemIndex = -1
    /**
     * Once this is true, setUserVisibleHint and onItemsReceived stop showing the tooltip, but the
     * scroll listener can still show it.
     */
    internal var onAirTooltipClicked = false

    override fun setupPresenter() {}

    override fun readBundle() {
        // The arguments must have been set by newInstance; missing arguments or a missing category
        // key raise IllegalAccessException.
        val it = arguments ?: throw IllegalAccessException("Bundle must exist. Call Fragment with getInstance().")
        if (!it.containsKey(BUNDLE_CATEGORY))
            throw IllegalAccessException("Bundle must contains a category.")

        // The !! throws if the key is present but holds null.
        category = it.getParcelable(BUNDLE_CATEGORY)!!
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Only shows or hides the tooltip here, with the arrow pointing down by default, since
            // no scroll position has been checked.
            showTooltip(onAirItemIndex != -1 && !onAirTooltipClicked)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    override fun onDestroyView() {
        // setupUI adds this same lazy listener to each new view, so removing it here keeps the add
        // and remove calls paired.
        list.removeOnScrollListener(onScrollListener)
        super.onDestroyView()
    }

    override fun getPresenter(): IPresenter<*> = scheduleListPresenter

    /**
     * Assumes the adapter is a ConcatAdapter whose first child is a ScheduleListAdapter; any other
     * setup fails with a ClassCastException.
     */
    override fun addNextPageToAdapter(items: List<ProgrammeModel>) {
        ((list.adapter as ConcatAdapter).adapters[0] as ScheduleListAdapter).submitList(items)
    }

    override fun requestCategoryData(wipeData: Boolean) {
        scheduleListPresenter.requestItems(categoryId, wipeData)
    }

    /**
     * Each click sends an analytics event, then pushes the programme screen tagged with the
     * programme id, or an empty string when the id is null.
     */
    override fun getListAdapter(items: List<ProgrammeModel>) =
        ScheduleListAdapter(category.isSelected) {
            sendEvent(
                R.string.analytics_event_schedule_open_agenda_program,
                R.string.analytics_category_schedule,
                R.string.analytics_action_click,
                R.string.analytics_event_schedule_label_open_agenda_program,
                it.title,
                getString(
                    R.string.analytics_event_ga_schedule_open_agenda_program,
                    it.title
                )
            )
            (activity as MainActivity).pushFragment(ProgrammeFragment.newInstance(it), it.id ?: "", true)
        }.apply {
            submitList(items)
        }

    override fun isRequesting(): Boolean = scheduleListPresenter.isRequesting()

    override fun onItemsReceived(items: List<ProgrammeModel>) {
        super.onItemsReceived(items)
        // isSelected is nullable, so both null and false skip the on-air handling.
        if (category.isSelected == false)
            return

        // indexOfFirst and find both pick the first on-air item, so the scroll target and the
        // tooltip title always refer to the same row.
        onAirItemIndex = items.indexOfFirst {
            it.isOnAir
        }

        items.find { it.isOnAir }?.run {
            setTooltipTitle(title)
            // userVisibleHint keeps the tooltip hidden while this page is not the one on screen.
            showTooltip(userVisibleHint && !onAirTooltipClicked)
            setTooltipClickListener {
                // Runs in a coroutine so it can wait for the smooth scroll to finish before hiding
                // the tooltip; the flag is set first so no other path shows it again.
                lifecycleScope.launch {
                    onAirTooltipClicked = true
                    list.smoothScrollToItemPosition(
                        onAirItemIndex,
                        resources.getDimensionPixelSize(R.dimen.schedule_item_on_air_scroll_offset)
                    )
                    list.awaitScrollEnd()
                    showTooltip(false)
                }
            }
        }
    }

    override fun requestCategoryNextPage() {
        scheduleListPresenter.requestItemsNextPage()
    }

    override fun getEmptyViewImageResource() = R.drawable.placeholder_programme_no_data

    override fun getEmptyViewTitleResource() = R.string.schedule_no_data_error_title

    /**
     * Always passes null to the base class, whatever decoration the caller offers.
     */
    override fun addItemDecoration(decorator: RecyclerView.ItemDecoration?) = super.addItemDecoration(null)

    private fun setupUI() {
        if (category.isSelected == true) {
            list.addOnScrollListener(onScrollListener)
        }
    }

    private fun setTooltipTitle(title: String?) {
        (parentFragment as? ScheduleFragment)?.setOnAirTooltipTitle(title.orEmpty())
    }

    private fun setTooltipClickListener(listener: () -> Unit) {
        (parentFragment as? ScheduleFragment)?.setOnAirTooltipClickListener(listener)
    }

    /**
     * Does nothing when the parent is not a ScheduleFragment.
     */
    internal fun showTooltip(show: Boolean, arrowDown: Boolean = true) {
        (parentFragment as? ScheduleFragment)?.setOnAirTooltipVisibility(show, arrowDown)
    }

    companion object {

        private const val BUNDLE_CATEGORY = "bundle_category"

        fun newInstance(category: CategoryModel) = ScheduleListFragment().apply {
            arguments = bundleOf(BUNDLE_CATEGORY to category)
        }
    }
}
