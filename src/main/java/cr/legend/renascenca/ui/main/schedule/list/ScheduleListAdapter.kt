/*
 * Shows a list of ProgrammeModel items as schedule rows, each with an image, an optional title and
 * subtitle, a vertical timeline with a time label, and an on-air badge. ListAdapter compares each
 * submitted list with ScheduleDiffCallback, which matches rows by id and redraws a row only when
 * the models are not equal. onCreateViewHolder inflates one row layout per holder, and
 * onBindViewHolder hands each item to ViewHolder.bind. bind sets every view and sends taps to the
 * listener given at construction. The timeline's shape depends on the row's position and the item
 * count, so the line stops at the first and last rows.
 */
package cr.legend.renascenca.ui.main.schedule.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.ProgrammeModel
import cr.legend.renascenca.databinding.ListScheduleItemBinding

/**
 * Only false hides the badge for every row; true or null leave it to each item's isOnAir flag.
 */
class ScheduleListAdapter(
    private val showOnAirLabel: Boolean? = false,
    private val listener: (ProgrammeModel) -> Unit,
) : ListAdapter<ProgrammeModel, RecyclerView.ViewHolder>(ScheduleDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ListScheduleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        val viewHolder = holder as ViewHolder
        val item = getItem(position)
        viewHolder.bind(item)
    }

    class ScheduleDiffCallback : DiffUtil.ItemCallback<ProgrammeModel>() {
        override fun areItemsTheSame(
            oldItem: ProgrammeModel,
            newItem: ProgrammeModel,
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: ProgrammeModel,
            newItem: ProgrammeModel,
        ): Boolean {
            // A row that matched by id is still rebound when this equality check fails.
            return oldItem == newItem
        }
    }

    inner class ViewHolder(binding: ListScheduleItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val image = binding.scheduleItemHeader.programmeImage
        private val title = binding.scheduleItemHeader.programmeTitle
        private val subtitle = binding.scheduleItemHeader.programmeSubtitle
        private val timelineTopLine = binding.scheduleItemTopLine
        private val timelineLabel = binding.scheduleItemTimeLabel
        private val timelineBottomLine = binding.scheduleItemBottomLine
        private val fullTimeline = binding.scheduleItemFullLine
        private val onAirLabel = binding.scheduleItemOnAirLabel

        /**
         * Each view's visibility is set in both branches, because a recycled holder keeps whatever
         * the previous item left behind.
         */
        fun bind(item: ProgrammeModel) {
            itemView.apply {
                // The same placeholder drawable shows while loading and when loading fails.
                Glide.with(context)
                    .load(item.imageUrl?.trim())
                    .placeholder(R.drawable.placeholder_feed_item)
                    .error(R.drawable.placeholder_feed_item)
                    .centerCrop()
                    .into(image)

                // When applyLabels is false, both text views are hidden whatever their content. A
                // null or blank string also hides its view rather than leaving an empty row.
                if (item.applyLabels) {
                    if (item.title.isNullOrBlank()) {
                        title.visibility = View.GONE
                    } else {
                        title.visibility = View.VISIBLE
                        title.text = item.title
                    }

                    if (item.subtitle.isNullOrBlank()) {
                        subtitle.visibility = View.GONE
                    } else {
                        subtitle.visibility = View.VISIBLE
                        subtitle.text = item.subtitle
                    }
                } else {
                    title.visibility = View.GONE
                    subtitle.visibility = View.GONE
                }

                // A null time hides the three segments and shows one unbroken line. For example,
                // time "10:00" at position 0 of 5 shows the label and only the bottom segment.
                setTimelineVisibility(item.time == null)
                timelineLabel.text = item.time
                setOnAirLabelVisibility(showOnAirLabel, item)
                // The listener is replaced on every bind, so a tap always reports the item
                // currently bound.
                setOnClickListener { listener.invoke(item) }
            }
        }

        private fun setTimelineVisibility(hideTimeLabel: Boolean) {
            if (hideTimeLabel) {
                timelineTopLine.visibility = View.INVISIBLE
                timelineLabel.visibility = View.INVISIBLE
                timelineBottomLine.visibility = View.INVISIBLE
                fullTimeline.visibility = View.VISIBLE
            } else {
                // With a single item, position 0 matches the first branch before itemCount - 1, so
                // that row gets a bottom segment but no top one.
                when (bindingAdapterPosition) {
                    0 -> {
                        // First item
                        timelineTopLine.visibility = View.INVISIBLE
                        timelineLabel.visibility = View.VISIBLE
                        timelineBottomLine.visibility = View.VISIBLE
                    }

                    // itemCount is the adapter's count, reachable because ViewHolder is an inner
                    // class.
                    itemCount - 1 -> {
                        // Last item
                        timelineTopLine.visibility = View.VISIBLE
                        timelineLabel.visibility = View.VISIBLE
                        timelineBottomLine.visibility = View.INVISIBLE
                    }

                    else -> {
                        timelineTopLine.visibility = View.VISIBLE
                        timelineLabel.visibility = View.VISIBLE
                        timelineBottomLine.visibility = View.VISIBLE
                    }
                }
                fullTimeline.visibility = View.INVISIBLE
            }
        }

        private fun setOnAirLabelVisibility(shouldShowOnAirLabel: Boolean?, item: ProgrammeModel) {
            // A null flag falls into the else branch and behaves like true.
            when (shouldShowOnAirLabel) {
                false -> onAirLabel.visibility = View.GONE
                else -> if (!item.isOnAir) {
                    onAirLabel.visibility = View.GONE
                } else {
                    onAirLabel.visibility = View.VISIBLE
                }
            }
        }
    }
}
