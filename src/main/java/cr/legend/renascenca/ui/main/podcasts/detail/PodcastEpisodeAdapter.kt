/*
 * Shows a podcast's episodes in a RecyclerView below one header row that holds the podcast
 * description. Row 0 is the header and row n shows list item n-1, so the row count is one more
 * than the list size. The adapter also marks which episode is playing. currentlyPlayingId names
 * that episode, and currentlyPlayingIdx keeps its row so setPlaying, stopCurrent and setProgress
 * can rebind just that row. progress and duration feed that row's progress button, and taps on an
 * episode with a URL go to the listener.
 */
package cr.legend.renascenca.ui.main.podcasts.detail

import android.media.session.PlaybackState
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.PodcastEpisodeModel
import cr.legend.renascenca.dao.models.PodcastItemModel
import cr.legend.renascenca.databinding.ListItemPodcastDetailHeaderBinding
import cr.legend.renascenca.databinding.ListItemPodcastEpisodeBinding
import cr.legend.renascenca.player.PlaybackQueueManager
import cr.legend.renascenca.utils.DateFormatter
import cr.legend.renascenca.widgets.ProgressButton

class PodcastEpisodeAdapter (
    private var currentlyPlayingId: String?,
    private val detail: PodcastItemModel? = null,
    private val listener: (PodcastEpisodeModel) -> Unit
) : ListAdapter<PodcastEpisodeModel, RecyclerView.ViewHolder>(EpisodesDiffCallback()) {

    companion object {
        private const val TYPE_HEADER = 10
        private const val TYPE_ITEM = 11
    }

    /**
     * Playback position and length, applied to the playing row's button when it is bound.
     */
    private var progress: Long = 0
    /**
     * Row index, not list index, of the playing episode; -1 when unknown.
     */
    private var currentlyPlayingIdx = -1
    /**
     * Starts at 1, so a playing button bound before any setProgress gets max 1 and progress 0.
     */
    private var duration: Long = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: RecyclerView.ViewHolder = if (viewType == TYPE_HEADER) {
            val binding = ListItemPodcastDetailHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            HeaderViewHolder(binding)
        } else {
            val binding = ListItemPodcastEpisodeBinding.inflate(LayoutInflater.from(parent.context), parent,false)
            EpisodeViewHolder(binding)
        }
        return v
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.bind(detail)
        } else if (holder is EpisodeViewHolder) {
            // Shifted by the header: row 3 reads list index 2.
            val item = getItem(position - 1)
            holder.bind(item)
        }
    }

    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0)
            TYPE_HEADER
        else
            TYPE_ITEM
    }

    /**
     * The differ reports its changes at list indices, one short of the rows after the header, so
     * every row is bound again once a new list is in.
     */
    override fun onCurrentListChanged(previousList: List<PodcastEpisodeModel>, currentList: List<PodcastEpisodeModel>) {
        notifyDataSetChanged()
    }

    fun setPlaying(playingId: String?) {
        currentlyPlayingId = playingId
        // Redraw the previously playing row so it shows as stopped.
        notifyItemChanged(currentlyPlayingIdx)
        currentlyPlayingIdx = getCurrentList().indexOfFirst { it.id == currentlyPlayingId }
        // Converts to a row: list index 2 becomes row 3, while an id not in the list gives -1 + 1
        // = 0, the header row.
        currentlyPlayingIdx += 1
        notifyItemChanged(currentlyPlayingIdx)
    }

    fun stopCurrent() {
        currentlyPlayingId = null
        notifyItemChanged(currentlyPlayingIdx)
        // Reset so the next bind of the playing item can record its row again.
        currentlyPlayingIdx = -1
    }

    class HeaderViewHolder(binding: ListItemPodcastDetailHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        private val description: TextView = binding.episodeDescription

        fun bind(detail: PodcastItemModel?) {
            description.text = detail?.description

            val content = description.text
            // Hidden when the description is null or blank.
            description.setVisibility(if (content != null && !content.isBlank()) View.VISIBLE else View.GONE)
        }
    }

    inner class EpisodeViewHolder(binding: ListItemPodcastEpisodeBinding) : RecyclerView.ViewHolder(binding.root) {
        private val picture: ImageView = binding.episodeImage
        private val time: TextView = binding.episodeTime
        private val title: TextView = binding.episodeTitle
        private val subtitle: TextView = binding.episodeSubtitle
        private val button: ProgressButton = binding.episodePlay

        fun bind(item: PodcastEpisodeModel) {
            val imgWidth = itemView.resources.getDimensionPixelOffset(R.dimen.media_image_height)
            val imgHeight = itemView.resources.getDimensionPixelOffset(R.dimen.media_item_height)

            Glide.with(itemView.context)
                .load(item.cover)
                .placeholder(R.drawable.placeholder_feed_item)
                .error(R.drawable.placeholder_feed_item)
                .centerCrop()
                .override(imgWidth, imgHeight)
                .into(picture)

            val date = item.date
            if (date != null) {
                time.text = DateFormatter.getPodcastDate(date)
            }

            title.text = item.title
            subtitle.text = item.contentTag

            // Rows without a URL can't be played. Clearing the click listener matters because
            // holders are recycled and may still carry a listener from an earlier item.
            if (item.url.isNullOrEmpty()) {
                button.visibility = View.INVISIBLE
                itemView.setOnClickListener(null)
            } else {
                if (currentlyPlayingId != item.id) {
                    button.setStopped()
                } else {
                    // Fills in the row when it was unknown, such as when the playing id came only
                    // from the constructor.
                    if (currentlyPlayingIdx == -1)
                        currentlyPlayingIdx = this.bindingAdapterPosition

                    // Progress is shown only while the shared playback queue reports
                    // STATE_PLAYING; in any other state the button is drawn stopped.
                    if (PlaybackQueueManager.getSingleton().state == PlaybackState.STATE_PLAYING) {
                        button.setMaxProgress(duration.toInt())
                        button.progress = progress.toInt()
                        button.setPlaying()
                    } else {
                        button.setStopped()
                    }
                }

                button.visibility = View.VISIBLE
                button.setOnClickListener { listener(item) }

                itemView.setOnClickListener { listener(item) }
            }
        }
    }

    class EpisodesDiffCallback : DiffUtil.ItemCallback<PodcastEpisodeModel>() {
        override fun areItemsTheSame(oldItem: PodcastEpisodeModel, newItem: PodcastEpisodeModel): Boolean {
            // Items match by id, and their contents match by ==.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: PodcastEpisodeModel, newItem: PodcastEpisodeModel): Boolean {
            return oldItem == newItem
        }
    }

    fun setProgress(progress: Long, duration: Long) {
        this.progress = progress
        this.duration = duration
        // Only the playing row is rebound, so each progress update doesn't redraw the whole list.
        notifyItemChanged(currentlyPlayingIdx)
    }
}
