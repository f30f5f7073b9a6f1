/*
 * Lists search results under a title header, showing podcasts and news in two row layouts. Row 0
 * is always the header, so the count is one more than the list, and getItem shifts each later
 * position down by one into the list. Layout ids double as view types, so the type chosen per
 * position is inflated directly. play and stop track one playing id and redraw only the rows whose
 * icon changes, while contentLocked greys out news rows when they are bound.
 */
package cr.legend.renascenca.ui.main.search

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import cr.legend.base.framework.utils.DeviceUtils
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.SearchItemModel
import cr.legend.renascenca.dao.models.SearchItemTypeModel
import cr.legend.renascenca.utils.DateFormatter

class SearchResultsAdapter(
    private val title: String?,
    private var currentlyPlayingId: String?,
    private val listener: (item: SearchItemModel) -> Unit
) : ListAdapter<SearchItemModel, RecyclerView.ViewHolder>(SearchResultsDiffCallback()) {

    /**
     * Read only when news rows are bound, so a change shows on rows bound afterwards and not on
     * rows already on screen.
     */
    var contentLocked = false

    /**
     * The extra row is the header, present even when the result list is empty.
     */
    override fun getItemCount(): Int = super.getItemCount() + 1

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> R.layout.list_item_header
            // A result whose type id converts to TYPE_PODCAST gets the podcast row; every other
            // type falls through to the news row.
            getItem(position).type.id.toInt() == SearchItemTypeModel.TYPE_PODCAST -> R.layout.list_item_programme
            else -> R.layout.list_item_search_news
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is itself a layout id from getItemViewType, so it can be inflated as is.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.list_item_header -> HeaderHolder(view)
            R.layout.list_item_programme -> PodcastsHolder(view)
            else -> NewsHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.list_item_header -> (holder as HeaderHolder).bind(title)

            R.layout.list_item_programme -> (holder as PodcastsHolder).bind(getItem(position), listener)
            else -> (holder as NewsHolder).bind(getItem(position), contentLocked, listener)
        }
    }

    override fun getItem(position: Int): SearchItemModel {
        // Adapter positions are list index plus one, so position 3 reads list index 2; position 0
        // must never reach here, as it would ask for index -1.
        return super.getItem(position - 1)
    }

    /**
     * The differ reports its changes at list indices, one short of the rows after the header, so
     * every row is bound again once a new list is in.
     */
    override fun onCurrentListChanged(previousList: List<SearchItemModel>, currentList: List<SearchItemModel>) {
        notifyDataSetChanged()
    }

    /**
     * The playing id is cleared whatever id is passed. When the id is not in the list,
     * indexOfFirst gives -1, so the +1 redraws the header row at position 0.
     */
    fun stop(id: String?) {
        currentlyPlayingId = null
        notifyItemChanged(currentList.indexOfFirst { it.id == id } + 1)
    }

    fun play(id: String?) {
        // Stopping first redraws the old row with the play icon before the new id is set; a result
        // at list index 2 is then redrawn at row 3.
        stop(currentlyPlayingId)
        currentlyPlayingId = id
        notifyItemChanged(currentList.indexOfFirst { it.id == id } + 1)
    }

    private fun isPlaying(item: SearchItemModel) = item.id == currentlyPlayingId

    class SearchResultsDiffCallback : DiffUtil.ItemCallback<SearchItemModel>() {
        /**
         * Rows match by id, and a matched row is rebound only when the models differ by equals.
         */
        override fun areItemsTheSame(oldItem: SearchItemModel, newItem: SearchItemModel): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: SearchItemModel, newItem: SearchItemModel): Boolean =
            oldItem == newItem
    }

    class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(title: String?) {
            (itemView as TextView).text = title
            itemView.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Inner so bind can read the adapter's playing id through isPlaying.
     */
    inner class PodcastsHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val picture: ImageView = itemView.findViewById(R.id.podcast_picture)
        private val title: TextView = itemView.findViewById(R.id.podcast_title)
        private val description: TextView = itemView.findViewById(R.id.podcast_description)
        private val playPause: ImageView = itemView.findViewById(R.id.podcast_play_pause)

        fun bind(item: SearchItemModel, listener: (item: SearchItemModel) -> Unit) {

            // The image spans the screen less the list's side paddings: on a 1080 px screen with
            // 48 px each side, Glide loads it at 984 px wide and the height set in dimens.
            val width =
                DeviceUtils.getScreenWidth(itemView.context) -
                        itemView.resources.getDimensionPixelOffset(R.dimen.feed_list_padding_left) -
                        itemView.resources.getDimensionPixelOffset(R.dimen.feed_list_padding_right)
            val height = itemView.resources.getDimensionPixelOffset(R.dimen.feed_item_picture_height)

            playPause.setImageResource(if (isPlaying(item)) R.drawable.ic_media_pause_mini else R.drawable.ic_media_play_mini)

            Glide.with(itemView.context)
                .load(item.cover).placeholder(R.drawable.placeholder_feed_item)
                .error(R.drawable.placeholder_feed_item)
                .centerCrop()
                .override(width, height)
                .into(picture)

            title.text = item.title
            description.text = item.subtitle

            title.visibility = if (item.applyLabels) View.VISIBLE else View.GONE
            // The subtitle shows only when it has visible text and the item allows labels; a blank
            // subtitle is hidden even when labels are on.
            description.visibility =
                if (!description.text.isNullOrBlank() && item.applyLabels) View.VISIBLE else View.GONE

            // The whole row and the play button report the same item, so the listener can't tell
            // which was tapped.
            itemView.setOnClickListener { listener(item) }
            playPause.setOnClickListener { listener(item) }
        }
    }

    inner class NewsHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val picture: ImageView = itemView.findViewById(R.id.picture)
        private val txtTag: TextView = itemView.findViewById(R.id.tag)
        private val title: TextView = itemView.findViewById(R.id.title)
        private val date: TextView = itemView.findViewById(R.id.date)
        /**
         * Black until the init block reads the themed greys, which it does only if the view has a
         * context.
         */
        private var titleColorDisabled = Color.BLACK
        private var dateColorDisabled = Color.BLACK

        private val overlayGroup: Group = itemView.findViewById(R.id.lock_group)

        /**
         * Read once per holder from a boolean resource; when false, bind never touches the lock
         * overlay or text colours.
         */
        private val isNonioFeatureEnabled by lazy {
            itemView.context.resources.getBoolean(R.bool.nonio_enabled)
        }

        init {
            view.context?.let {
                titleColorDisabled = ContextCompat.getColor(it, R.color.black_35)
                dateColorDisabled = ContextCompat.getColor(it, R.color.black_20)
            }
        }

        fun bind(item: SearchItemModel, contentLocked: Boolean, listener: (item: SearchItemModel) -> Unit) {

            // News thumbnails use a fixed size from dimens, unlike podcast rows, whose width
            // follows the screen.
            val width =
                itemView
                    .resources
                    .getDimensionPixelOffset(R.dimen.messages_list_item_picture_width)

            val height =
                itemView
                    .resources
                    .getDimensionPixelOffset(R.dimen.messages_list_item_picture_height)

            Glide.with(itemView.context)
                .load(item.cover).placeholder(R.drawable.placeholder_feed_item)
                .error(R.drawable.placeholder_feed_item)
                .centerCrop()
                .override(width, height)
                .into(picture)

            txtTag.text = item.subtitle
            // An empty subtitle removes the tag from the layout instead of leaving a blank gap.
            txtTag.visibility = if (item.subtitle.isEmpty()) View.GONE else View.VISIBLE

            title.text = item.title
            item.date?.let {
                // The date is formatted with a divider string from resources between date and
                // time; a null date leaves the date text as it was.
                date.text = DateFormatter.getDateAndTime(
                    it,
                    itemView.context.getString(R.string.news_date_time_divider)
                )
            }

            itemView.setOnClickListener { listener(item) }

            if (isNonioFeatureEnabled)
                setLockOverlayVisibility(contentLocked)
        }

        private fun setLockOverlayVisibility(contentLocked: Boolean) {
            // Locked rows show the lock group and grey their title and date with the colours
            // loaded in init.
            if (contentLocked) {
                overlayGroup.visibility = View.VISIBLE
                title.setTextColor(titleColorDisabled)
                date.setTextColor(dateColorDisabled)
            } else {
                overlayGroup.visibility = View.GONE
            }
        }
    }
}
