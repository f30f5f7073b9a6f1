/*
 * Binds notification messages to list rows, showing the cover, a relative date, an unread bullet,
 * title, text and an optional lock state. Rows are diffed by id and date. The reference time given
 * at construction decides the today and yesterday labels. Tapping a row that has a target marks it
 * read in place and passes the target to the listener. The contentLocked flag is read on each
 * bind, so its changes reach rows only when they are rebound.
 */
package cr.legend.renascenca.ui.main.notifications.list

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.NotificationModel
import cr.legend.renascenca.dao.models.TargetModel
import cr.legend.renascenca.databinding.ListItemMessageBinding
import cr.legend.renascenca.utils.DateFormatter
import java.util.TimeZone
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Days

/**
 * curDateTime stays fixed for the adapter's life; dates are compared against it, not against the
 * clock at bind time.
 */
class NotificationsAdapter(
    private val curDateTime: DateTime,
    private val listener: (target: TargetModel) -> Unit
) : ListAdapter<NotificationModel, NotificationsAdapter.ViewHolder>(NotificationsDiffUtil()) {

    /**
     * Read on each bind, so rows already on screen keep their old lock state until they are
     * rebound.
     */
    var contentLocked = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            ListItemMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(getItem(position), contentLocked, listener)

    /**
     * Mutates each unread model in place; the mapped list only serves to tell whether any were
     * unread, so a list with none triggers no refresh.
     */
    fun markAllRead() {
        val unreadMessages = currentList.filter { !it.isRead }.map {
            it.isRead = true
        }
        if (unreadMessages.isNotEmpty())
            // Refreshes every row, as the unread items may be anywhere in the list. DiffUtil can't
            // detect this change because the same objects are mutated in place.
            notifyItemRangeChanged(0, itemCount)
    }

    inner class ViewHolder(binding: ListItemMessageBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Black is the fallback until init resolves the real colors from resources.
         */
        private var titleColorDisabled: Int = Color.BLACK
        private var dateColorDisabled: Int = Color.BLACK

        private var titleColor: Int = Color.BLACK
        private var dateColor: Int = Color.BLACK

        private val picture = binding.picture
        private val unreadCircle = binding.unreadCircle
        private val date = binding.date
        private val title = binding.title
        private val description = binding.description

        private val imageOverlay = binding.lockGroup
        private val lockIcon = binding.smallLockIcon

        /**
         * Lazy, so the resource lookup happens once per holder, at its first bind.
         */
        private val isNonioFeatureEnabled: Boolean by lazy {
            itemView.context.resources.getBoolean(R.bool.nonio_enabled)
        }

        init {
            itemView.context?.let { ctx ->
                titleColorDisabled = ContextCompat.getColor(ctx, R.color.black_35)
                dateColorDisabled = ContextCompat.getColor(ctx, R.color.black_20)

                titleColor = ContextCompat.getColor(ctx, R.color.black)
                dateColor = ContextCompat.getColor(ctx, R.color.black_40)
            }
        }

        fun bind(
            item: NotificationModel,
            contentLocked: Boolean,
            listener: (target: TargetModel) -> Unit
        ) {
            // Blank or missing covers hide the picture, and that visibility later decides between
            // the image overlay and the small lock icon.
            if (item.cover.isNullOrBlank()) {
                picture.visibility = View.GONE
            } else {
                // Glide loads at the exact pixel size from these dimensions.
                val width =
                    itemView.resources.getDimensionPixelOffset(R.dimen.messages_list_item_picture_width)
                val height =
                    itemView.resources.getDimensionPixelOffset(R.dimen.messages_list_item_picture_height)

                picture.visibility = View.VISIBLE
                Glide.with(itemView.context)
                    .load(item.cover)
                    .placeholder(R.drawable.placeholder_feed_item)
                    .fallback(R.drawable.placeholder_feed_item)
                    .centerCrop()
                    .override(width, height)
                    .into(picture)
            }

            // Date
            date.text = getFormattedDate(itemView.context, item.date)

            // Don't show bullet if item is read
            unreadCircle.visibility = if (item.isRead) View.GONE else View.VISIBLE

            // Title
            title.text = item.title

            // Description
            description.text = item.message
            // An empty message hides the description so it leaves no gap.
            description.visibility = if (item.message.isEmpty()) View.GONE else View.VISIBLE

            // Listener
            if (item.target != null) {
                itemView.isClickable = true
                if (!item.isRead)
                    unreadCircle.visibility = View.VISIBLE
                // Marks the shared model read so later binds and markAllRead see it, and hides the
                // bullet at once without a rebind.
                itemView.setOnClickListener {
                    item.isRead = true
                    unreadCircle.visibility = View.GONE
                    listener(item.target)
                }
            } else {
                itemView.isClickable = false
            }

            // Lock overlay when content is locked
            if (isNonioFeatureEnabled) {
                setLockOverlayVisibility(contentLocked)
            }
        }

        /**
         * Must run after bind sets the picture visibility, since it picks overlay or small icon
         * from it. Unlocking restores the normal colors, which matters because holders are
         * recycled.
         */
        private fun setLockOverlayVisibility(contentLocked: Boolean) {
            if (contentLocked) {
                // Overlay over image, or small lock icon when there's no image
                if (picture.visibility == View.VISIBLE) {

                    imageOverlay.visibility = View.VISIBLE
                    lockIcon.visibility = View.GONE

                } else {

                    imageOverlay.visibility = View.GONE
                    lockIcon.visibility = View.VISIBLE

                }

                title.setTextColor(titleColorDisabled)
                date.setTextColor(dateColorDisabled)

            } else {
                title.setTextColor(titleColor)
                date.setTextColor(dateColor)

                imageOverlay.visibility = View.GONE
                lockIcon.visibility = View.GONE
            }

        }

        /**
         * Counts calendar days, not 24-hour spans: a message at 23:50 with curDateTime at 00:10
         * the next day gives 1 and reads as yesterday. Future dates give negative counts and, like
         * gaps of 3 or more, use the full dd/MM/yyyy form.
         */
        private fun getFormattedDate(context: Context, rawDate: String): String {
            val date = DateFormatter.getDateTime(rawDate)
            // The time text uses the device's default time zone.
            val timezone = DateTimeZone.forTimeZone(TimeZone.getDefault())
            val time = DateFormatter.getTime(rawDate, timezone)

            return when (Days.daysBetween(
                date.withTimeAtStartOfDay(),
                curDateTime.withTimeAtStartOfDay()
            ).days) {
                0 -> {
                    context.getString(R.string.messages_date_from_today, time)
                }

                1 -> {
                    context.getString(R.string.messages_date_from_yesterday, time)
                }

                2 -> {
                    context.getString(R.string.messages_date_from_day_before_yesterday, time)
                }

                else -> {
                    context.getString(
                        R.string.messages_date_default,
                        date.toString("dd/MM/yyyy"),
                        time
                    )
                }
            }
        }
    }

    class NotificationsDiffUtil : DiffUtil.ItemCallback<NotificationModel>() {
        override fun areItemsTheSame(
            oldItem: NotificationModel,
            newItem: NotificationModel
        ): Boolean {
            // The same id with a different date counts as a different item, so it is removed and
            // inserted rather than updated.
            return oldItem.id == newItem.id && oldItem.date == newItem.date
        }

        override fun areContentsTheSame(
            oldItem: NotificationModel,
            newItem: NotificationModel
        ): Boolean {
            // Relies on the model's equals; when the same mutated objects are resubmitted, old and
            // new compare equal, hence the manual refresh in markAllRead.
            return oldItem == newItem
        }
    }
}
