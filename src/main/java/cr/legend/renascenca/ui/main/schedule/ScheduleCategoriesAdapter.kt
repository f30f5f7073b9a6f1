package cr.legend.renascenca.ui.main.schedule

import androidx.fragment.app.Fragment

import cr.legend.renascenca.dao.models.CategoryModel
import cr.legend.renascenca.ui.main.base.BaseCategoriesAdapter
import cr.legend.renascenca.ui.main.schedule.list.ScheduleListFragment

/**
 * Each page is a ScheduleListFragment built for one category, so the pager's page count follows
 * the categories list.
 */
class ScheduleCategoriesAdapter(fragment: Fragment, categories: List<CategoryModel>?) : BaseCategoriesAdapter<ScheduleListFragment>(fragment, categories) {

    /**
     * A null categories list gives no pages; an out-of-range position throws from get.
     */
    override fun createFragment(position: Int) = ScheduleListFragment.newInstance(categories[position])
}
