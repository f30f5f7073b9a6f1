/*
 * Shows songs as a RecyclerView list, each row with air time, title, subtitle, cover and a
 * play/pause ProgressButton. The adapter holds the playing item's id and row index plus the latest
 * progress and duration. setPlaying and setProgress change that state and rebind only the affected
 * rows. bind reads the state, together with PlaybackQueueManager's playback state, to draw each
 * button. Clicks on a row or on its button go to the listener passed in.
 */
package cr.legend.renascenca.ui.main.whatsong

import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.LiveModel
import cr.legend.renascenca.player.PlaybackQueueManager
import cr.legend.renascenca.utils.DateFormatter
import cr.legend.renascenca.widgets.ProgressButton

import org.joda.time.DateTimeZone

import java.util.TimeZone

class WhatSongListAdapter(
    private val items: List<LiveModel>,
    private var currentlyPlayingId: String?,
    private val listener: ((LiveModel) -> Unit)
) :
    RecyclerView.Adapter<WhatSongListAdapter.ViewHolder>() {

    /**
     * Row of the playing item, or -1 while unknown; set by setPlaying and also found lazily by
     * bind.
     */
    private var currentlyPlayingIdx = -1
    /**
     * Latest values from setProgress; they are drawn only on the playing row, and only while
     * playback is in STATE_PLAYING.
     */
    private var progress: Long = 0
    private var duration: Long = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_what_song, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], listener, position)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The old row is refreshed before the index is overwritten, then the new row is found and
     * refreshed. For example, moving from row 2 to row 5 rebinds rows 2 and 5. A null or unknown
     * id leaves the index at -1.
     */
    fun setPlaying(playingId: String?) {
        currentlyPlayingId = playingId
        notifyItemChanged(currentlyPlayingIdx)
        currentlyPlayingIdx = items.indexOfFirst { it.id == currentlyPlayingId }
        notifyItemChanged(currentlyPlayingIdx)
    }

    /**
     * Only the playing row is rebound, so frequent progress posts do not redraw the whole list.
     */
    fun setProgress(progress: Long, duration: Long) {
        this.progress = progress
        this.duration = duration
        notifyItemChanged(currentlyPlayingIdx)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val cover: ImageView = itemView.findViewById(R.id.what_song_cover)
        private val time: TextView = itemView.findViewById(R.id.what_song_time)
        private val title: TextView = itemView.findViewById(R.id.what_song_title)
        private val description: TextView = itemView.findViewById(R.id.what_song_description)
        private val playPause: ProgressButton = itemView.findViewById(R.id.what_song_play_pause)

        /**
         * Runs on itemView, so the bare setOnClickListener calls below target the whole row; the
         * trailing Unit makes bind return nothing.
         */
        fun bind(item: LiveModel, listener: ((LiveModel) -> Unit), position: Int) = itemView.run {
            time.text =
                DateFormatter.getTime(item.date, DateTimeZone.forTimeZone(TimeZone.getDefault()))
            title.text = item.title
            description.text = item.subtitle

            // The cover is loaded at the fixed list size, with the placeholder shown while loading
            // and when the cover is null.
            val coverSize = itemView.context.resources.getDimensionPixelSize(R.dimen.what_song_list_item_cover_size)
            Glide.with(cover.context)
                .load(item.cover)
                .placeholder(R.drawable.placeholder_artwork)
                .fallback(R.drawable.placeholder_artwork)
                .centerCrop()
                .override(coverSize, coverSize)
                .into(cover)

            // Rows without a URL cannot be played, so the button is hidden and both listeners are
            // cleared, because holders are reused across rows.
            if (item.url.isEmpty()) {
                playPause.visibility = View.GONE
                playPause.setOnClickListener(null)
                setOnClickListener(null)
            } else {
                if (currentlyPlayingId != item.id) {
                    playPause.setStopped()
                } else {
                    // When the playing id came from the constructor and setPlaying has not run
                    // yet, this records the row so later setProgress calls refresh it.
                    if (currentlyPlayingIdx == -1) {
                        currentlyPlayingIdx = position
                    }
                    if (PlaybackQueueManager.singleton.state == PlaybackStateCompat.STATE_PLAYING) {
                        // Both Long values pass through toInt, so they are used as 32-bit ints by
                        // the button.
                        playPause.setMaxProgress(duration.toInt())
                        playPause.setProgress(progress.toInt())
                        playPause.setPlaying()
                    } else {
                        playPause.setStopped()
                    }
                }
                playPause.visibility = View.VISIBLE
                playPause.setOnClickListener {
                    listener.invoke(item)
                }
                setOnClickListener {
                    listener.invoke(item)
                }
            }
            Unit
        }
    }
}
