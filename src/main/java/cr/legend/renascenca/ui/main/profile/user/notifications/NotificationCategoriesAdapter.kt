/*
 * Shows a list of notification categories in a RecyclerView, with each row bound to a
 * NotificationsCategoryView. The adapter owns one mutable list and refreshes it in place through
 * setItems. Every row shares the listener given to the constructor. If the list is null, the count
 * is zero and setItems does nothing.
 */
package cr.legend.renascenca.ui.main.profile.user.notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.NotificationCategoryModel
import cr.legend.renascenca.widgets.NotificationsCategoryView

class NotificationCategoriesAdapter(private val items: MutableList<NotificationCategoryModel>?=ArrayList(),
                                    private val listener: (Int, Boolean) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
        = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_notification_category, parent, false))

    /**
     * RecyclerView binds only positions below getItemCount, so items cannot be null here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(items!![position], listener)
    }

    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * Copies the elements into the owned list rather than keeping newItems. It redraws every row
     * because no per-item change is tracked.
     */
    fun setItems(newItems: List<NotificationCategoryModel>) {
        items?.also {
            it.clear()
            it.addAll(newItems)
            notifyDataSetChanged()
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Looked up once per holder and reused across rebinds.
         */
        private val notificationCategory = itemView.findViewById<NotificationsCategoryView>(R.id.notification_category)

        fun bind(item: NotificationCategoryModel, listener: (Int, Boolean) -> Unit) {
            itemView.apply {
                // The listener is reassigned on each bind because holders are recycled across
                // different categories.
                notificationCategory.listener = listener
                notificationCategory.setCategory(item)
            }
        }
    }
}
