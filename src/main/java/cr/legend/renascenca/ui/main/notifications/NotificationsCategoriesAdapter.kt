/*
 * Supplies the notifications category pager, creating a new notifications list page for each
 * category position.
 */
package cr.legend.renascenca.ui.main.notifications

import androidx.fragment.app.Fragment
import cr.legend.renascenca.dao.models.CategoryModel
import cr.legend.renascenca.ui.main.base.BaseCategoriesAdapter
import cr.legend.renascenca.ui.main.notifications.list.NotificationsFragment

class NotificationsCategoriesAdapter(fragment: Fragment, categories: List<CategoryModel>) :
    BaseCategoriesAdapter<NotificationsFragment>(fragment, categories) {
    /**
     * The position is ignored, so every page is an identical new list fragment.
     */
    override fun createFragment(position: Int): NotificationsFragment {
        return NotificationsFragment.newInstance()
    }
}
