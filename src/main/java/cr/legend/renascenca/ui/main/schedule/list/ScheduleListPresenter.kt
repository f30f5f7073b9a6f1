/*
 * Loads a schedule category page by page through ScheduleDAO and turns the schedule items gathered
 * so far into a flat list of programme rows for the view. requestItems starts a category and may
 * first clear earlier pages. requestItemsNextPage then asks for the next offset. onEvent runs on
 * the main thread, adds each successful page to schedules and sends the view every row again. For
 * each schedule item, only its first row gets the slot time and an on-air flag, both computed
 * against the current time in Lisbon.
 */
package cr.legend.renascenca.ui.main.schedule.list

import android.content.Context
import android.util.Log

import cr.legend.renascenca.base.RenascencaPagingBasePresenter
import cr.legend.renascenca.dao.ScheduleDAO
import cr.legend.renascenca.dao.events.ScheduleCategoryEvent
import cr.legend.renascenca.dao.models.ProgrammeModel
import cr.legend.renascenca.dao.models.ScheduleItemModel
import cr.legend.renascenca.dao.models.ScheduleShowModel
import cr.legend.renascenca.utils.DateFormatter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Interval
import org.joda.time.format.ISODateTimeFormat

class ScheduleListPresenter(ctx: Context?, view: ScheduleListContract.View) :
    RenascencaPagingBasePresenter<ScheduleListContract.View>(ctx, view), ScheduleListContract.Presenter {

    companion object {
        private const val TAG = "ScheduleListPresenter"
    }

    private var categoryId: String? = null
    /**
     * Setting this to true empties schedules at once, so a new request starts with no rows;
     * setting it to false keeps the stored pages.
     */
    private var wipeData: Boolean = false
        set(value) {
            if (value) schedules.clear()
            field = value
        }

    private val scheduleDAO by lazy { ScheduleDAO.getInstance(context) }
    private val schedules by lazy { mutableListOf<ScheduleItemModel>() }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ScheduleCategoryEvent) {
        // Replies from other DAO instances on the bus are ignored; both request methods pass this
        // DAO, so its own replies get through this check.
        if (!event.isFromDAO(scheduleDAO)) return

        isRequesting = false
        if (event.isSuccess) {
            val items = event.items
            // An empty or null page shows the empty view only when no earlier pages are listed.
            if (items.isNullOrEmpty()) {
                if (schedules.isEmpty()) view.showEmptyView() else view.showContent()
                return
            }

            schedules.addAll(items)
            // The whole list is converted each time, not just the new page, so the view gets every
            // row loaded so far.
            view.onItemsReceived(convertToListItems(schedules.toList()))
            view.showContent()
        } else {
            processError(event.error)
        }
    }

    private fun convertToListItems(items: List<ScheduleItemModel>): MutableList<ProgrammeModel> {
        val listItems = mutableListOf<ProgrammeModel>()
        items.forEach { item ->
            var isFirstItem = true
            item.programs.forEach { programme ->
                val listItem = programme.toListItem()
                // Only the first programme of a schedule item gets the slot time and on-air flag;
                // for example, an item with three programmes gives three rows, and only the first
                // one is timed.
                if (isFirstItem) {
                    isFirstItem = false
                    listItem.time = DateFormatter.getTime(item.interval)
                    listItem.isOnAir = checkIsOnAirTimeInterval(programme)
                }
                listItems.add(listItem)
            }
        }

        return listItems
    }

    private fun checkIsOnAirTimeInterval(programme: ScheduleShowModel): Boolean {
        val parser = ISODateTimeFormat.dateTime()
        val now = DateTime(DateTimeZone.forID("Europe/Lisbon"))
        // Only the time of day is compared: both ends are moved to today's date
        val programmeStartTime = parser.parseDateTime(programme.startTime).toMutableDateTime().apply {
            year = now.year
            monthOfYear = now.monthOfYear
            // Date fields are overwritten with today's values, so a programme crossing midnight
            // ends before it starts until one end is moved by a day below.
            dayOfYear = now.dayOfYear
        }

        val programmeEndTime = parser.parseDateTime(programme.endTime).toMutableDateTime().apply {
            year = now.year
            monthOfYear = now.monthOfYear
            dayOfYear = now.dayOfYear
        }

        // Example: a 23:00–01:00 slot becomes today 23:00 to today 01:00. At 00:30 the start moves
        // back to yesterday 23:00; at any other time the end moves forward to tomorrow 01:00.
        // Either way the interval then runs forward.
        if (programmeEndTime.isBefore(programmeStartTime)) {
            if (now.isBefore(programmeEndTime)) programmeStartTime.addDays(-1) else programmeEndTime.addDays(1)
        }

        // Interval rejects an end before its start with IllegalArgumentException; that case is
        // logged and treated as not on air.
        return try {
            val interval = Interval(programmeStartTime.millis, programmeEndTime.millis)
            return interval.containsNow()
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "An error happen while checking on air interval. We will assume this programme isn't on air at all.")
            false
        }
    }

    override fun requestItems(id: String, wipeData: Boolean) {
        this.wipeData = wipeData
        this.categoryId = id
        isRequesting = true
        view.showLoading()

        scheduleDAO.getCategory(id, dao = scheduleDAO)
    }

    override fun requestItemsNextPage() {
        isRequesting = true
        if (paging.hasNext()) {
            // Depends on categoryId having been set by an earlier requestItems call; the offset
            // comes from the paging state in the base presenter.
            scheduleDAO.getCategory(categoryId!!, paging.nextPageOffset.toInt(), dao = scheduleDAO)
        } else {
            view.onLastPageReached()
        }
    }
}

/**
 * Copies only the show's id and display fields; time and isOnAir are set later by
 * convertToListItems.
 */
private fun ScheduleShowModel.toListItem(): ProgrammeModel {
    return ProgrammeModel(id, title, subtitle, applyLabels = applyLabels, imageUrl = cover)
}
