/*
 * Loads schedule categories for the current time, converted to UTC, through the REST schedule DAO
 * and passes them to the view. The DAO's answer arrives as a ScheduleCategoriesEvent handled on
 * the main thread. Only a successful, non-empty result is stored, and that stored list then backs
 * the name and icon lookups by position.
 */
package cr.legend.renascenca.ui.main.schedule

import android.content.Context

import cr.legend.renascenca.base.RenascencaBasePresenter
import cr.legend.renascenca.dao.RestScheduleDAO
import cr.legend.renascenca.dao.ScheduleDAO
import cr.legend.renascenca.dao.events.ScheduleCategoriesEvent
import cr.legend.renascenca.dao.models.CategoryModel
import cr.legend.renascenca.utils.DateFormatter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class SchedulePresenter(ctx: Context?, view: ScheduleContract.View) : RenascencaBasePresenter<ScheduleContract.View>(ctx, view), ScheduleContract.Presenter {

    /**
     * DAO
     */
    private val scheduleDAO: RestScheduleDAO by lazy {
        // Shared instance from the DAO's getInstance, fetched on first use with the presenter's
        // context.
        ScheduleDAO.getInstance(context)
    }

    /**
     * Properties
     */
    private var categories: List<CategoryModel>? = null

    /**
     * Gets schedule categories from Rest schedule DAO
     */
    override fun getCategories() {
        // Loading is shown before the request is made; onEvent later replaces it with content, the
        // empty view or error handling.
        view.showLoading()
        // The current time is moved to the ISO chronology and then to UTC, so the date sent does
        // not depend on the device time zone.
        val date = DateTime(DateTime()).toMutableDateTimeISO().toDateTime(DateTimeZone.UTC)
        scheduleDAO.getCategories(DateFormatter.parseDateTimeISO(date))
    }

    /**
     * Utilities
     */
    override fun getCategoryIconAtPosition(position: Int) = getCategory(position)?.icon

    override fun getCategoryNameAtPosition(position: Int) = getCategory(position)?.name

    /**
     * Null until a successful non-empty event arrives, which gives null results; after that, an
     * out-of-range position throws from get.
     */
    private fun getCategory(position: Int): CategoryModel? = categories?.get(position)

    /***************************************
     * Event Responses
     *
     * onEvent(ScheduleCategoriesEvent)
     ***************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ScheduleCategoriesEvent) {
        // Failures go to processError. An empty success shows the empty view and keeps any
        // categories stored earlier.
        if (event.isSuccess) {
            if (event.isContentEmpty) {
                view.showEmptyView()
            } else {
                // Stored before the view is told, so position lookups made while the view sets up
                // its pages use this list.
                categories = event.categories
                view.setCategories(categories)
                view.showContent()
            }
        } else {
            processError(event.error)
        }
    }
}
