/*
 * Shows related content items in a RecyclerView, one page each. Each page loads its cover with
 * Glide and shows or hides its labels and play button per item. The adapter keeps one piece of
 * state, currentPlayingId, which bind compares with each item's id to choose the pause or play
 * icon. play and stop change that id and repaint only the affected button through a
 * caller-supplied lookup from position to view, without notifying the adapter. Cover taps go to
 * the OnClickListener with the holder's position, and play button taps go to the lambda set by
 * setOnPlayClickListener.
 */
package cr.legend.renascenca.ui.main.schedule.programme

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import cr.legend.renascenca.R

class RelatedContentPagerAdapter(
    private val relatedContents: List<RelatedContentModel>,
    private var currentPlayingId: String?
) : RecyclerView.Adapter<RelatedContentPagerAdapter.ViewHolder>() {

    interface OnClickListener {
        fun onClickListener(position: Int)
    }

    private var listener: OnClickListener? = null
    /**
     * Must be assigned through setOnPlayClickListener before any play button is tapped, because it
     * is lateinit.
     */
    private lateinit var playPauseListener: (RelatedContentModel, Boolean) -> Unit

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private val img: ImageView = view.findViewById(R.id.podcast_picture)
        private val title: TextView = view.findViewById(R.id.podcast_title)
        private val subtitle: TextView = view.findViewById(R.id.podcast_description)
        private val playPause: ImageView = view.findViewById(R.id.podcast_play_pause)
        private val gradient: ImageView = view.findViewById(R.id.gradient)

        fun bind(item: RelatedContentModel) {
            Glide.with(img)
                .load(item.cover)
                .placeholder(R.drawable.placeholder_feed_item)
                .error(R.drawable.placeholder_feed_item)
                .fitCenter()
                .dontAnimate()
                .into(img)
            title.text = item.title
            subtitle.text = item.subtitle

            setPlaybackButtonState(playPause, isPlaying(item))

            gradient.visibility = if (item.shouldShowLabels) View.VISIBLE else View.GONE
            title.visibility = if (item.shouldShowLabels) View.VISIBLE else View.GONE
            // The subtitle is hidden when labels are off or when its text is blank, so an empty
            // subtitle takes no space.
            subtitle.visibility =
                if (subtitle.text.isNullOrBlank() || !item.shouldShowLabels) View.GONE
                else View.VISIBLE

            playPause.visibility = if (item.isPlayable) View.VISIBLE else View.GONE

            playPause.setOnClickListener {
                // Passes whether the item was playing when tapped, so the receiver can choose
                // between pausing and starting.
                playPauseListener(item, isPlaying(item))
            }

            img.setOnClickListener {
                // bindingAdapterPosition is read at tap time, not captured at bind, so it reflects
                // moves made after binding.
                listener?.onClickListener(bindingAdapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.pager_item_podcast, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private fun isPlaying(item: RelatedContentModel): Boolean =
        item.id == currentPlayingId

    override fun getItemCount(): Int = relatedContents.size

    fun getItem(position: Int) = relatedContents[position]

    fun setOnClickListener(l: OnClickListener) {
        listener = l
    }

    fun setOnPlayClickListener(listener: (RelatedContentModel, Boolean) -> Unit) {
        playPauseListener = listener
    }

    /**
     * Resets the button of the first item whose id matches either podcastId or the current playing
     * id, then clears the id. If viewAtPosition returns null for an offscreen item, only the state
     * changes, and its next bind shows the play icon.
     */
    fun stop(podcastId: String?, viewAtPosition: (Int) -> View?) {
        relatedContents
            .firstOrNull { it.id == podcastId || it.id == currentPlayingId }
            ?.let {
                setPlaybackButtonState(
                    viewAtPosition.invoke(relatedContents.indexOf(it))?.findViewById(R.id.podcast_play_pause),
                    isPlaying = false
                )
            }
        currentPlayingId = null
    }

    fun play(podcastId: String?, viewAtPosition: (Int) -> View?) {
        // Clears the previous item first, so playing B while A plays resets A to play and then
        // sets B to pause.
        stop(currentPlayingId, viewAtPosition)
        // Set before repainting, so a later bind of this item also shows the pause icon.
        currentPlayingId = podcastId
        relatedContents
            .firstOrNull { it.id == podcastId }
            ?.let {
                setPlaybackButtonState(
                    viewAtPosition.invoke(relatedContents.indexOf(it))?.findViewById(R.id.podcast_play_pause),
                    isPlaying = true
                )
            }
    }

    private fun setPlaybackButtonState(playPause: ImageView?, isPlaying: Boolean) =
        playPause?.setImageResource(
            if (isPlaying) R.drawable.ic_media_pause_mini
            else R.drawable.ic_media_play_mini
        )
}
