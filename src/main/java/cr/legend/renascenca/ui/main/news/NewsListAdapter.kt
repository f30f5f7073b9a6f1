/*
 * Binds news feed items to cards in a ListAdapter whose DiffUtil matches items by id and compares
 * their contents by equality. Each bind sets the image, texts, media stamp, lock overlay and click
 * listener, so a recycled holder keeps nothing from its previous item. contentLocked is read at
 * bind time, so a change appears only on rows bound after it.
 */
package cr.legend.renascenca.ui.main.news

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.FeedItemModel
import cr.legend.renascenca.dao.models.FeedItemTypeModel
import cr.legend.renascenca.databinding.ListItemFeedBinding
import cr.legend.renascenca.utils.DateFormatter

/**
 * News cards: cover, tag, date and title, a stamp on video and audio news, and the lock overlay on
 * locked content (nonio).
 */
class NewsListAdapter(private val listener: (FeedItemModel) -> Unit) :
    ListAdapter<FeedItemModel, NewsListAdapter.ViewHolder>(DIFF) {

    var contentLocked = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ListItemFeedBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    inner class ViewHolder(private val binding: ListItemFeedBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: FeedItemModel) {
            val context = itemView.context
            // The placeholder also serves as the error image, so a failed cover load ends on the
            // same default picture.
            Glide.with(itemView)
                .load(item.cover)
                .placeholder(R.drawable.placeholder_feed_item)
                .error(R.drawable.placeholder_feed_item)
                .centerCrop()
                .into(binding.picture)
            with(binding.info) {
                newsTitle.text = item.title
                newsTag.text = item.tag
                // A null or blank tag hides the view instead of showing an empty label.
                newsTag.isGone = item.tag.isNullOrBlank()
                // A null or empty date is never passed to DateFormatter and leaves the text null.
                newsDate.text = item.date?.takeIf { it.isNotEmpty() }?.let {
                    DateFormatter.getDateAndTime(it, context.getString(R.string.news_date_time_divider))
                }
                newsDate.isGone = newsDate.text.isNullOrEmpty()
            }
            // TYPE_V_PLUS and TYPE_AUDIO items get a stamp. Any other type, or a missing one,
            // gives 0, which hides the stamp.
            val stamp = when (item.type?.id) {
                FeedItemTypeModel.TYPE_V_PLUS -> R.drawable.ic_media_play
                FeedItemTypeModel.TYPE_AUDIO -> R.drawable.ic_media_play_audio
                else -> 0
            }
            binding.stampPicture.setImageResource(stamp)
            binding.stampPicture.isVisible = stamp != 0
            // The overlay shows only when both the adapter flag and the nonio_enabled resource are
            // true; either one false hides it.
            binding.viewFeedOverlayGroup.isVisible =
                contentLocked && context.resources.getBoolean(R.bool.nonio_enabled)
            // Set again on each bind, so the listener always receives this row's current item.
            itemView.setOnClickListener { listener(item) }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<FeedItemModel>() {
            override fun areItemsTheSame(oldItem: FeedItemModel, newItem: FeedItemModel) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: FeedItemModel, newItem: FeedItemModel) = oldItem == newItem
        }
    }
}
