package cr.legend.renascenca.ui.main.podcasts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import cr.legend.base.framework.utils.DeviceUtils
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.PodcastItemModel
import cr.legend.renascenca.databinding.ListItemProgrammeBinding

/**
 * PodcastsListAdapter will serve as RecyclerView Adapter in order to render a list of PodcastItemModels.
 *
 * @param currentPlayingId id of the podcast currently playing, if any.
 * @param listener generic listener to provide a callback for user selection for PodcastItemModel.
 *
 * @see PodcastItemModel
 * @see PodcastsListFragment
 * @see PodcastsContract
 */
class PodcastsListAdapter(private var currentPlayingId: String?,
                          private val listener: (model: PodcastItemModel, isSameContent: Boolean) -> Unit) : ListAdapter<PodcastItemModel, RecyclerView.ViewHolder>(PodcastsDiffUtil()) {

    /**
     * Must be set through setOnPlayClickListener before any play/pause button is tapped, otherwise
     * the tap throws UninitializedPropertyAccessException.
     */
    private lateinit var playPauseListener: (PodcastItemModel, Boolean) -> Unit

    /**
     * PodcastsDiffUtil decides whether the podcasts on screen are the same as the ones in a new list.
     *
     * @see PodcastItemModel
     */
    class PodcastsDiffUtil : DiffUtil.ItemCallback<PodcastItemModel>() {

        /**
         * areItemsTheSame(PodcastItemModel oldItem, PodcastItemModel newItem) returns true if old item and new item have the same id.
         *
         * @param oldItem PodcastItemModel currently displayed on screen.
         * @param newItem PodcastItemModel from the new list.
         *
         * @return true if both elements have the same id. false otherwise.
         */
        override fun areItemsTheSame(oldItem: PodcastItemModel, newItem: PodcastItemModel): Boolean {
            // Identity is the id alone, so an item whose other fields change is rebound in place
            // rather than removed and reinserted.
            return oldItem.id == newItem.id
        }

        /**
         * areContentsTheSame(PodcastItemModel oldItem, PodcastItemModel newItem) returns true if they have the same content.
         *
         * @param oldItem PodcastItemModel currently displayed on screen.
         * @param newItem PodcastItemModel from the new list.
         *
         * @return true if both elements are equal. false otherwise.
         */
        override fun areContentsTheSame(oldItem: PodcastItemModel, newItem: PodcastItemModel): Boolean {
            // Relies on PodcastItemModel equality; playing state is not part of the model, so play
            // and stop refresh rows through notifyItemChanged instead.
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListItemProgrammeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position).let {
            (holder as ViewHolder).bind(it, listener)
        }
    }

    fun setOnPlayClickListener(listener: (PodcastItemModel, Boolean) -> Unit) {
        this.playPauseListener = listener
    }

    /**
     * Matches either the given id or the one currently playing, so a single call clears the row
     * that shows pause. If no row matches, index is -1 and that value is passed to
     * notifyItemChanged.
     */
    fun stop(podcastId: String?) {
        val index = currentList.indexOfFirst { it.id == podcastId || it.id == currentPlayingId }
        notifyItemChanged(index)

        // Cleared after the notify call; the refresh is only posted, so the rebind runs later and
        // by then sees null and draws the play icon.
        currentPlayingId = null
    }

    fun play(podcastId: String?) {
        // The old row is refreshed first so that two rows never show pause at once.
        stop(currentPlayingId)
        currentPlayingId = podcastId

        // For example, with ids [a, b, c] and b playing, play("c") refreshes index 1 through stop
        // and then index 2.
        val index = currentList.indexOfFirst { it.id == podcastId }
        notifyItemChanged(index)
    }

    /**
     * ViewHolder handles the acquisition of items' useful data while recycling podcast ViewHolders.
     *
     * @param binding View binding for container of a podcasts list item.
     *
     * @see RecyclerView.ViewHolder
     */
    inner class ViewHolder(binding: ListItemProgrammeBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * picture represents image view for podcast item;
         * title represents title text of a podcast
         * description represents description text view of a podcast
         * playPause represents play / pause image button for podcast item
         * gradient represents the gradient image view of the item
         */
        private val picture: ImageView = binding.item.podcastPicture
        private val title: TextView = binding.item.resume.podcastTitle
        private val description: TextView = binding.item.resume.podcastDescription
        private val playPause: AppCompatImageButton = binding.item.resume.podcastPlayPause
        private val gradient: ImageView = binding.item.gradient

        /**
         * bind(PodcastItemModel item) handles the interaction between UI and orchestration.
         * We are getting the data ready to display on the screen.
         *
         * @param item element to base the displayable layout.
         * @param listener callback for a click on the item.
         */
        fun bind(item: PodcastItemModel, listener: (PodcastItemModel, Boolean) -> Unit) {
            // Images are requested at the screen width less the list's left and right padding and
            // a fixed height, so Glide decodes at the size shown instead of full resolution.
            val width = DeviceUtils.getScreenWidth(itemView.context) - itemView.resources.getDimensionPixelOffset(R.dimen.feed_list_padding_left) - itemView.resources.getDimensionPixelOffset(R.dimen.feed_list_padding_right)
            val height = itemView.resources.getDimensionPixelOffset(R.dimen.feed_item_picture_height)

            Glide.with(itemView.context)
                    .load(item.cover)
                    .placeholder(R.drawable.placeholder_feed_item)
                    .error(R.drawable.placeholder_feed_item)
                    .fitCenter()
                    .override(width, height)
                    .into(picture)

            title.text = item.title
            description.text = item.subtitle

            gradient.visibility = if (item.applyLabels) View.VISIBLE else View.GONE
            title.visibility = if (item.applyLabels) View.VISIBLE else View.GONE
            // Hidden when the subtitle is blank as well as when labels are off, so empty text
            // never takes up space.
            description.visibility = if (!description.text.isNullOrBlank() && item.applyLabels) View.VISIBLE else View.GONE

            val playPauseResource = if (isPlaying(item)) {
                R.drawable.ic_media_pause_mini
            } else {
                R.drawable.ic_media_play_mini
            }
            playPause.setImageResource(playPauseResource)

            // Listeners are set again on every bind because holders are recycled; isPlaying is
            // read at click time, so the flag sent reflects the latest play state.
            playPause.setOnClickListener {
                playPauseListener(item, isPlaying(item))
            }

            itemView.setOnClickListener {
                listener(item, isPlaying(item))
            }
        }

        private fun isPlaying(item: PodcastItemModel): Boolean {
            return item.id == currentPlayingId
        }
    }
}
