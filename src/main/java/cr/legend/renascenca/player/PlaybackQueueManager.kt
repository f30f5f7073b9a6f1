/*
 * Holds one ordered list of MediaMetadataCompat items, a cursor into it, and the observers that
 * hear about playback state, progress and duration changes. Callers replace the list with
 * newQueue, which also raises a one-shot flag that hasNewQueue reads and clears. They can also
 * extend the list with add and playNext. next, previous and skipTo move the cursor, and getCurrent
 * and the id getters read the item under it. Live radio entries are found by radio number and
 * rebuilt in place by updateMetadata, so the cursor keeps pointing at them. Setting state reads
 * the current item's id, parent id and type and passes them to every registered observer.
 */
package cr.legend.renascenca.player

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

import cr.legend.renascenca.dao.models.RadioMetadataModel

class PlaybackQueueManager private constructor() { // Singleton start

    /**
     * These helpers classify an entry by reading keys from it. A missing long key reads as 0 and a
     * missing string as null, so an entry without the key is neither live nor car data, and it
     * matches isRadio only when radioNumber is null.
     */
    companion object {
        fun isLiveContent(metadata: MediaMetadataCompat): Boolean {
            return metadata.getLong("RRProvider.metadata.key.type") == RenascencaMusicProvider.TYPE_LIVE
        }

        fun isRadio(metadata: MediaMetadataCompat, radioNumber: String?): Boolean {
            return metadata.getString("cr.legend.rr.radio_number") == radioNumber
        }

        fun isCarMetadata(metadata: MediaMetadataCompat): Boolean {
            return metadata.getLong("RRProvider.metadata.key.ia_auto_data") != 0L
        }

        /**
         * The lazy delegate builds the one instance on first access. Renaming its getter to
         * instance keeps it from clashing on the JVM with getSingleton below, which returns the
         * same object.
         */
        @get:JvmName("instance")
        val singleton: PlaybackQueueManager by lazy { PlaybackQueueManager() }

        fun getSingleton() = singleton
    } // Singleton end

    /**
     * Ordered queue that currentIndex points into; it is replaced by newQueue and emptied by
     * clear.
     */
    private val items: MutableList<MediaMetadataCompat> = mutableListOf()

    /**
     * getCurrent reads items[currentIndex] without a range check. Whatever sets it (newQueue,
     * skipTo) has to leave it inside 0 until items.size while the list is not empty.
     */
    private var currentIndex: Int = 0
    /**
     * Raised by both newQueue overloads and cleared by the first hasNewQueue call after that, so
     * each new queue is reported once.
     */
    private var hasNewMedia: Boolean = false
    private var isPlayingLiveContent: Boolean = false

    /**
     * The getter is renamed to playbackState so it doesn't clash with getState on the JVM. The
     * setter notifies observers before writing the field, so a callback that reads state still
     * sees the old value. The type passed is -1 only when the queue is empty; an item without a
     * type key gives 0.
     */
    var state: Int = PlaybackStateCompat.STATE_STOPPED
        @JvmName("playbackState") get
        set(value) {
            val mediaId = getCurrent()?.getString("RRProvider.metadata.key.id")
            val parentId = getCurrent()?.getString("RRProvider.metadata.key.parent_id")
            val type = getCurrent()?.getLong("RRProvider.metadata.key.type")
            observers.forEach {
                it.playbackStateChanged(value, type ?: -1, mediaId, parentId)
            }
            field = value
        }

    fun getState() = state

    /**
     * These forward to the getters below, and each one gets its own JvmName so it doesn't clash
     * with the function of the same name.
     */
    val current: MediaMetadataCompat? @JvmName("currentItem") get() = getCurrent()
    val currentEpisodeId: String? @JvmName("currentItemId") get() = getCurrentEpisodeId()
    val currentEpisodePodcastId: String? @JvmName("currentItemParentId") get() = getCurrentEpisodePodcastId()

    /**
     * Only playbackStateChanged must be implemented; the others default to no-ops, and isObserving
     * defaults to true. Only postProgress checks isObserving before delivering; the state and
     * duration notifications go to every observer.
     */
    interface StateObserver {
        fun isObserving() = true
        fun postProgress(position: Long, duration: Long) {}
        fun playbackStateChanged(state: Int, type: Long, mediaId: String?, mediaParentId: String?)
        fun mediaDurationCalculated(time: Long) {}
    }

    /**
     * register, unregister and postProgress are synchronized on the manager while they use this
     * list.
     */
    private val observers: MutableList<StateObserver> = mutableListOf()

    fun setPlayingLiveContent(playingLiveContent: Boolean) {
        isPlayingLiveContent = playingLiveContent
    }

    /**
     * True only when the queue has items and the item under the cursor carries the live type,
     * regardless of where the queue came from.
     */
    fun isPlayingLiveContent(): Boolean {
        // type 2 marks live content
        return items.size > 0 && items.firstOrNull() != null && getCurrent()?.getLong("RRProvider.metadata.key.type") == RenascencaMusicProvider.TYPE_LIVE
    }

    /**
     * Goes through the state setter, so observers hear STATE_STOPPED together with the current
     * item's ids and type.
     */
    fun resetState() {
        state = PlaybackStateCompat.STATE_STOPPED
    }

    /**
     * Copies the elements of newItems in, so later changes to the passed list do not reach the
     * queue. The cursor is set to index as given; the caller must pass a position inside the new
     * list.
     */
    fun newQueue(newItems: MutableList<MediaMetadataCompat>, index: Int = 0) {
        items.clear()
        items.addAll(newItems)
        currentIndex = index
        hasNewMedia = true

    }

    /**
     * Single-item variant: the queue becomes exactly [newItem] with the cursor on it.
     */
    fun newQueue(newItem: MediaMetadataCompat) {
        items.clear()
        items.add(newItem)
        currentIndex = 0
        hasNewMedia = true
    }

    /**
     * Empties the queue and puts the cursor back to 0. Unlike newQueue it leaves hasNewMedia
     * untouched.
     */
    fun clear() {
        items.clear()
        currentIndex = 0
    }

    fun add(newItems: MutableList<MediaMetadataCompat>) {
        items.addAll(newItems)
    }

    fun add(newItem: MediaMetadataCompat) {
        items.add(newItem)
    }

    /**
     * Inserts right after the cursor and shifts later items back. For example, with [A, B, C] and
     * the cursor on A, playNext(X) gives [A, X, B, C], and next() then lands on X.
     */
    fun playNext(newItem: MediaMetadataCompat) {
        items.add(currentIndex + 1, newItem)
    }

    /**
     * Null on an empty queue, otherwise the item under the cursor.
     */
    fun getCurrent(): MediaMetadataCompat? {
        return if (items.isEmpty()) {
            null
        } else {
            items[currentIndex]
        }
    }

    /**
     * With 3 items and the cursor at 1, 2 < 3 gives true; with the cursor at 2 it gives false.
     */
    fun hasNext(): Boolean {
        return if (items.isEmpty()) {
            false
        } else {
            currentIndex + 1 < items.size
        }
    }

    /**
     * Returns whether the cursor moved. With 3 items and the cursor on index 2 it returns false
     * and stays put.
     */
    fun next(): Boolean {
        return if (currentIndex == items.size - 1) {
            false
        } else {
            ++currentIndex
            true
        }
    }

    /**
     * Stops at the first item without wrapping, and does not report whether it moved.
     */
    fun previous() {
        if (currentIndex > 0) {
            --currentIndex
        }
    }

    /**
     * Parent id key of the current item; null on an empty queue or when the key is absent.
     */
    fun getCurrentEpisodePodcastId(): String? {
        return if (items.isEmpty()) {
            null
        } else {
            getCurrent()?.getString("RRProvider.metadata.key.parent_id")
        }
    }

    /**
     * Id key of the current item; null on an empty queue or when the key is absent.
     */
    fun getCurrentEpisodeId(): String? {
        return if (items.isEmpty()) {
            null
        } else {
            getCurrent()?.getString("RRProvider.metadata.key.id")
        }
    }

    /**
     * Rebuilds the first queued item whose radio number equals idToUpdate and puts the copy at the
     * same position, so the cursor still points at it. A null or blank id, or no match, leaves the
     * queue unchanged. The copy takes cover, live and program fields from updatedMetadata and is
     * forced to the live type.
     */
    fun updateMetadata(updatedMetadata: RadioMetadataModel, idToUpdate: String?, showTitle: String? = null, musicTitleFormat: String? = null, radioName: String? = null) {
        if (idToUpdate.isNullOrBlank()) {
            return
        }
        val currentMetadata = items.firstOrNull { it.getString("cr.legend.rr.radio_number") == idToUpdate }
        currentMetadata?.let { metadata ->
            val updateMetadata = MediaMetadataCompat.Builder(metadata)
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, updatedMetadata.live.cover)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, updatedMetadata.live.title)
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, updatedMetadata.live.subtitle)
                    .putLong("cr.legend.rr.metadata_live_duration", updatedMetadata.live.duration.toLong())
                    .putString("cr.legend.rr.metadata_live_date", updatedMetadata.live.date)
                    .putString("cr.legend.rr.metadata_live_title", updatedMetadata.live.title)
                    .putString("cr.legend.rr.metadata_live_subtitle", updatedMetadata.live.subtitle)
                    .putLong("RRProvider.metadata.key.type", RenascencaMusicProvider.TYPE_LIVE)
                    .putLong("cr.legend.rr.metadata_program_id", updatedMetadata.program.id.toLong())
                    .putString("cr.legend.rr.metadata_program_title", updatedMetadata.program.title)
                    .putString("cr.legend.rr.metadata_program_cover", updatedMetadata.program.cover)
                    .putString("cr.legend.rr.metadata_program_start", updatedMetadata.program.startTime)
                    .putString("cr.legend.rr.metadata_program_end", updatedMetadata.program.endTime)

            // showTitle is a pattern with one slot for the program title. For example, "On air:
            // %s" with program "Morning" gives "On air: Morning". With no pattern the live
            // subtitle is used. Either way this replaces the TITLE put above.
            val title = showTitle?.let { it.format(updatedMetadata.program.title) } ?: updatedMetadata.live.subtitle
            updateMetadata.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)

            // The pattern has two slots, filled with the live title and then the subtitle. If it
            // is null or either part is empty, radioName is used instead, even when null, and this
            // replaces the ARTIST put above.
            val artist = if (musicTitleFormat == null || updatedMetadata.live.title.isEmpty() || updatedMetadata.live.subtitle.isEmpty()) {
                radioName
            } else {
                musicTitleFormat.format(updatedMetadata.live.title, updatedMetadata.live.subtitle)
            }
            updateMetadata.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)

            // metadata is the element just found in items, so indexOf returns the position of that
            // first match.
            val index = items.indexOf(metadata)
            items[index] = updateMetadata.build()
        }
    }

    /**
     * Puts updatedMetadata, as given, in place of the first item with a matching radio number.
     * Nothing changes for a null or blank id, no match, or a null updatedMetadata.
     */
    fun updateMetadata(updatedMetadata: MediaMetadataCompat?, idToUpdate: String?) {
        if (idToUpdate.isNullOrBlank()) {
            return
        }
        val currentMetadata = items.firstOrNull { it.getString("cr.legend.rr.radio_number") == idToUpdate }
        if (currentMetadata != null && updatedMetadata != null) {
            val index = items.indexOf(currentMetadata)
            items[index] = updatedMetadata
        }
    }

    /**
     * Read-and-reset: returns true at most once after each newQueue.
     */
    fun hasNewQueue(): Boolean {
        val value = hasNewMedia
        hasNewMedia = false
        return value
    }

    /**
     * Rebuilds the current item with the duration key set, then tells every observer about it
     * whatever their isObserving returns. A null duration or an empty queue does nothing.
     */
    fun setCurrentTrackDuration(duration: Long?) {
        if (items.isEmpty()) {
            return
        }
        duration?.let {
            items[currentIndex] = MediaMetadataCompat.Builder(items[currentIndex])
                .putLong("RRProvider.metadata.key.duration", it)
                .build()
            observers.forEach { it.mediaDurationCalculated(duration) }
        }
    }

    /**
     * Delivered only to observers whose isObserving returns true at that moment.
     */
    @Synchronized
    fun postProgress(progress: Long, duration: Long) {
        observers.forEach {
            if (it.isObserving()) {
                it.postProgress(progress, duration)
            }
        }
    }

    @Synchronized
    fun register(observer: StateObserver) {
        observers.add(observer)
    }

    @Synchronized
    fun unregister(observer: StateObserver) {
        observers.remove(observer)
    }

    /**
     * Moves the cursor to the first item whose id key equals mediaId. It returns false both when
     * nothing matches and when that item is already current, so true always means the cursor
     * moved.
     */
    fun skipTo(mediaId: String?): Boolean {
        val index = items.indexOfFirst { it.getString("RRProvider.metadata.key.id") == mediaId }
        return if (index != -1 && index != currentIndex) {
            currentIndex = index
            true
        } else {
            false
        }
    }

    /**
     * True only with at least two items, so a queue holding a single live stream gives false.
     */
    fun hasMultiple(): Boolean {
        return items.size > 1
    }

    fun isEmpty(): Boolean {
        return items.isEmpty()
    }
}
