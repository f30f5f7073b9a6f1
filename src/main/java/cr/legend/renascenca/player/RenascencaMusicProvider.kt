/*
 * Gives the media browser the radio catalog and keeps live-radio metadata current. It also turns
 * app models into MediaMetadataCompat entries for the shared PlaybackQueueManager. Loading is
 * event driven: getMusicCatalog asks MediaDAO for radios, the RadiosEvent handler stores them and
 * requests metadata for the selected radio, and the RadioMetadataEvent handler merges that
 * metadata and answers the waiting callback. create starts a background HandlerThread whose
 * handler asks for new metadata every POOLING_FREQUENCY milliseconds while live content is
 * current. It uses AutoDAO in car mode and MediaDAO otherwise. create must run before anything
 * touches that handler, and destroy undoes it. playFromMediaId builds a new queue from BrowseTree
 * entries and requests metadata at once.
 */
package cr.legend.renascenca.player

import android.app.UiModeManager
import android.content.Context
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.util.Log

import cr.legend.internal.player.MutableMediaMetadata
import cr.legend.internal.player.provider.MusicProvider
import cr.legend.internal.player.utils.MediaIDHelper
import cr.legend.renascenca.dao.AutoDAO
import cr.legend.renascenca.dao.MediaDAO
import cr.legend.renascenca.dao.toMediaMetadata
import cr.legend.renascenca.dao.events.ExternalMetadataEvent
import cr.legend.renascenca.dao.events.RadioMetadataEvent
import cr.legend.renascenca.dao.events.RadiosEvent
import cr.legend.renascenca.dao.models.FeedMediaItemModel
import cr.legend.renascenca.dao.models.LiveModel
import cr.legend.renascenca.dao.models.PodcastEpisodeModel
import cr.legend.renascenca.dao.models.PodcastItemModel
import cr.legend.renascenca.dao.models.RadioMetadataModel
import cr.legend.renascenca.dao.models.SearchItemModel

import java.util.concurrent.ConcurrentHashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Builds a podcast-type entry whose id key is the episode id and whose parent id key is the
 * podcast id; the queue's getCurrentEpisodeId and getCurrentEpisodePodcastId read these back.
 */
fun PodcastEpisodeModel.toMetadata(podcastDetail: PodcastItemModel, titleFormat: String? = null, radioName: String? = null): MediaMetadataCompat {
    val mediaId = MediaIDHelper.createMediaID(id, "__BY_GENRE__", "podcast")
    // The local title is the podcast's own title, or the episode's contentTag when that is empty.
    // It fills the display title and show title keys, while TITLE and DISPLAY_SUBTITLE get the
    // episode's own title.
    val title =
        if (podcastDetail.title.isNotEmpty() == true)
            podcastDetail.title
        else
            contentTag

    val builder = MediaMetadataCompat.Builder()
        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, cover)
        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, this.title)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, this.title)
        .putString("cr.legend.rr.radio_source", url)
        .putString("RRProvider.metadata.key.date", date)
        .putString("RRProvider.metadata.key.show_image", podcastDetail.cover)
        .putString("RRProvider.metadata.key.show_title", title)
        .putLong("RRProvider.metadata.key.type", RenascencaMusicProvider.TYPE_PODCAST)
        .putString("RRProvider.metadata.key.id", id)
        .putString("RRProvider.metadata.key.parent_id", podcastDetail.id)

    // A pattern's one slot takes the podcast title, falling back to radioName when that title is
    // empty. Without a pattern the raw podcast title is used, even when empty. For example, "%s
    // podcast" with "News" gives "News podcast".
    val artist = if (titleFormat != null) {
        if (podcastDetail.title.isNotEmpty()) {
            titleFormat.format(podcastDetail.title)
        } else {
            radioName
        }
    } else {
        podcastDetail.title
    }
    builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
    return builder.build()
}

/**
 * Which-song entry with no parent id; unlike the podcast builder it sets no ARTIST.
 */
fun LiveModel.toMetadata(): MediaMetadataCompat {
    val mediaId = MediaIDHelper.createMediaID(id, "__BY_GENRE__", "which_song")
    return MediaMetadataCompat.Builder()
        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, cover)
        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
        .putString("cr.legend.rr.radio_source", url)
        .putString("RRProvider.metadata.key.date", date)
        .putString("RRProvider.metadata.key.id", id)
        .putString("RRProvider.metadata.key.parent_id", null)
        .putLong("RRProvider.metadata.key.type", RenascencaMusicProvider.TYPE_WHICH_SONG)
        .build()
 }

/**
 * Search results take the caller's artist string verbatim and get their own type code, so they can
 * be told apart from podcast episodes.
 */
fun SearchItemModel.toMetadata(artist: String?): MediaMetadataCompat {
    val mediaId = MediaIDHelper.createMediaID(id, "__BY_GENRE__", "search_result_podcast")
    return MediaMetadataCompat.Builder()
        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, cover)
        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
        .putString("cr.legend.rr.radio_source", url)
        .putString("RRProvider.metadata.key.date", date)
        .putString("RRProvider.metadata.key.id", id)
        .putString("RRProvider.metadata.key.parent_id", null)
        .putLong("RRProvider.metadata.key.type", RenascencaMusicProvider.TYPE_SEARCH_RESULT_PODCAST)
        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
        .build()
}

/**
 * News-audio entry with only title, cover, source URL and id; no display title, subtitle or artist
 * are set.
 */
fun FeedMediaItemModel.toMetadata(): MediaMetadataCompat {
    val mediaId = MediaIDHelper.createMediaID(id, "__BY_GENRE__", "feed")
    return MediaMetadataCompat.Builder()
        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, cover)
        .putString("cr.legend.rr.radio_source", url)
        .putString("RRProvider.metadata.key.parent_id", null)
        .putString("RRProvider.metadata.key.id", id)
        .putLong("RRProvider.metadata.key.type", RenascencaMusicProvider.TYPE_NEWS_AUDIO)
        .build()
}


/**
 * radioName, radioShowFormat and songArtistFormat go into setMetadata on every applied live
 * metadata event. The show format takes the program title, and the artist format takes the live
 * title and subtitle.
 */
class RenascencaMusicProvider(
        private val context: Context,
        private val radioName: String,
        private val radioShowFormat: String,
        private val songArtistFormat: String
) : MusicProvider() {

    /**
     * NON_INITIALIZED until initializeCatalog sends the radios request, INITIALIZING until a
     * RadiosEvent arrives, and INITIALIZED once radios are stored. A failed or empty response
     * drops back to NON_INITIALIZED.
     */
    enum class State {
        NON_INITIALIZED, INITIALIZING, INITIALIZED
    }

    companion object {

        const val TAG = "RenascencaMusicProvider"

        /**
         * Bundle keys for MediaMetadataCompat entries. PlaybackQueueManager reads the same keys as
         * literal strings, so a rename here has to be made there too.
         */
        const val METADATA_KEY_ID = "RRProvider.metadata.key.id"
        const val METADATA_KEY_DATE = "RRProvider.metadata.key.date"
        const val METADATA_KEY_START_TIME = "RRProvider.metadata.key.starttime"
        const val METADATA_KEY_END_TIME = "RRProvider.metadata.key.endtime"
        const val METADATA_KEY_SHOW_TITLE = "RRProvider.metadata.key.show_title"
        const val METADATA_KEY_SHOW_IMAGE = "RRProvider.metadata.key.show_image"
        const val METADATA_KEY_DURATION = "RRProvider.metadata.key.duration"
        const val METADATA_KEY_PARENT_ID = "RRProvider.metadata.key.parent_id"
        const val METADATA_KEY_TYPE = "RRProvider.metadata.key.type"
        const val METADATA_KEY_IS_AUTO_DATA = "RRProvider.metadata.key.ia_auto_data"

        /**
         * Codes stored under METADATA_KEY_TYPE; each is a distinct power of two.
         */
        const val TYPE_LIVE: Long = 2
        const val TYPE_PODCAST: Long = 4
        const val TYPE_WHICH_SONG: Long = 16
        const val TYPE_NEWS_AUDIO: Long = 8
        const val TYPE_SEARCH_RESULT_PODCAST: Long = 32

        /**
         * Category names for media ids; DEFAULT_GENRE also keys the radio list in
         * mMusicListByGenre.
         */
        const val MUSIC_SEARCH_RESULT_PODCAST: String = "search_result_podcast"
        const val MUSIC_PODCAST_MEDIA = "podcast"
        const val MUSIC_NEWS_MEDIA = "feed"
        const val MUSIC_WHICH_SONG_MEDIA = "which_song"
        const val DEFAULT_GENRE = "radios"

        /**
         * POOLING_HANDLER_WHAT tags the pooling message so refreshMetadata can remove pending
         * copies. POOLING_FREQUENCY is the delay between runs in milliseconds: 43000 ms, or 43
         * seconds.
         */
        const val POOLING_HANDLER_WHAT = 1337
        const val POOLING_FREQUENCY = 43000L

    }

    // Sources used to request the radios and their metadata
    private val mSource: MediaDAO by lazy { MediaDAO.getInstance(context) }
    private val autoDAO: AutoDAO by lazy { AutoDAO.getInstance(context) }

    /**
     * Only DEFAULT_GENRE is ever filled, with a copy of mRadios. Later replacements made by
     * setMetadata in mRadios do not reach this copy.
     */
    private val mMusicListByGenre = ConcurrentHashMap<String, ArrayList<MediaMetadataCompat>>()
    /**
     * Radios in response order; setMetadata swaps entries for live-updated copies. Lookups use
     * singleOrNull, so a radio number that appears twice finds nothing.
     */
    private val mRadios = mutableListOf<MediaMetadataCompat>()

    private val playbackQueueManager = PlaybackQueueManager.getSingleton()

    @Volatile
    private var mCurrentState = State.NON_INITIALIZED

    /**
     * Holds one waiting caller; a later getMusicCatalog call before loading ends replaces it.
     */
    private var pendingCallback: Callback? = null

    /**
     * Assigned in startPooling. Touching metadataPoolingHandler or calling destroy before create
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mHandlerThread: HandlerThread

    /**
     * Bound to the pooling thread's looper, so handleMessage runs on that background thread, not
     * the main thread.
     */
    private val metadataPoolingHandler: MetadataPoolingHandler by lazy {
        MetadataPoolingHandler(mHandlerThread.looper)
    }

    /**
     * Car mode enter and exit broadcasts reach carModeReceiver between create and destroy.
     */
    private val carModeActionFilters = IntentFilter().apply {
        addAction(UiModeManager.ACTION_ENTER_CAR_MODE)
        addAction(UiModeManager.ACTION_EXIT_CAR_MODE)
    }

    private val carModeReceiver = CarModeReceiver()

    /**
     * Gets the rebuilt entry after each applied RadioMetadataEvent, but only while the queue's
     * current item is live.
     */
    var poolingCallback : PoolingCallback? = null

    /**
     * startPooling assigns mHandlerThread before the lazy handler is first used. Its first message
     * is sent at once, so the first pooling check does not wait for the delay.
     */
    override fun create() {
        registerToEventbus()
        startPooling()
        context.registerReceiver(carModeReceiver, carModeActionFilters)
    }

    /**
     * quitSafely runs messages that are already due, then stops the looper and drops the delayed
     * pooling message, which ends the loop.
     */
    override fun destroy() {
        unregisterFromEventbus()
        mHandlerThread.quitSafely()
        context.unregisterReceiver(carModeReceiver)
    }

    /**
     * EventBus throws when an object registers twice, so the check lets create run more than once.
     */
    private fun registerToEventbus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    private fun unregisterFromEventbus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    /**
     * Each handled message schedules the next one, so one initial message starts the whole loop.
     */
    private fun startPooling() {
        mHandlerThread = HandlerThread("MetadataPoolingThread")
        mHandlerThread.start()
        metadataPoolingHandler.sendEmptyMessage(POOLING_HANDLER_WHAT)
    }

    /**
     * Takes the first path segment containing "radio_" and returns the text between its first and
     * second underscore. For example, "radio_12_hd" gives "12", "radio_" gives "", and no such
     * segment gives null.
     */
    private fun getRadioIdFromPath(path: String): String? {
        val uri = Uri.parse(path)
        val sourceDirectory = uri.pathSegments.firstOrNull { it.contains("radio_") }
        if (sourceDirectory != null) {
            return sourceDirectory.split("_").getOrNull(1)
        }
        return null
    }

    override fun isCurrentMediaLive(): Boolean = playbackQueueManager.isPlayingLiveContent()

    override fun hasMultipleItemsInQueue(): Boolean = playbackQueueManager.hasMultiple()

    /**
     * Delegates to hasNewQueue, which clears the flag, so this is true only once per new queue.
     */
    override fun hasNewMedia(): Boolean = playbackQueueManager.hasNewQueue()

    override fun isInitialized(): Boolean = mCurrentState == State.INITIALIZED

    /**
     * Answers at once when loaded. Otherwise it stores the callback and starts loading. The
     * callback later gets true from a matching RadioMetadataEvent, or false from a failed
     * RadiosEvent.
     */
    override fun getMusicCatalog(callback: Callback?) {
        if (mCurrentState == State.INITIALIZED) {
            callback?.onMusicCatalogReady(true)
        } else {
            pendingCallback = callback
            initializeCatalog()
        }
    }

    /**
     * The check-and-set runs under the lock, so only one radios request goes out while a load is
     * under way.
     */
    @Synchronized
    private fun initializeCatalog() {
        if (mCurrentState == State.NON_INITIALIZED) {
            mCurrentState = State.INITIALIZING
            mSource.getRadios()
        }
    }

    /**
     * Ignored unless a load is under way, so a stray or repeated event does not overwrite the
     * radio list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RadiosEvent) {
        if (mCurrentState == State.INITIALIZING) {
            if (event.isSuccess && !event.radios.isNullOrEmpty()) {
                mRadios.clear()
                event.radios?.forEach { radioModel ->
                    mRadios.add(radioModel.toMediaMetadata())
                }
                mMusicListByGenre[DEFAULT_GENRE] = ArrayList(mRadios)
                // With exactly one radio and none selected, that radio becomes the selected one,
                // so later metadata requests and event matching use its number.
                if (mRadios.size == 1 && mSource.getCurrentRadioNumber() == null) {
                    mSource.setCurrentRadioNumber(mRadios[0].getString("cr.legend.rr.radio_number"))
                }
                // Start with the current radio, or with the first one when none is selected
                mSource
                        .getRadioMetadata(
                                mSource.getCurrentRadioNumber() ?: mRadios.first()
                                        .getString("cr.legend.rr.radio_number")
                        )
                // Set before any metadata arrives; the waiting callback is answered later, from
                // the RadioMetadataEvent handler.
                mCurrentState = State.INITIALIZED
            } else {
                // Going back to NON_INITIALIZED lets the next getMusicCatalog call or metadata
                // event start a new request after a failure or an empty body; a waiting caller
                // is told of the failure.
                mCurrentState = State.NON_INITIALIZED
                pendingCallback?.onMusicCatalogReady(false)
                pendingCallback = null
            }
        }
    }

    /**
     * Only metadata for the selected radio is applied, compared case-sensitively. It rebuilds that
     * radio in mRadios, answers a waiting catalog callback with true, and forwards the entry to
     * poolingCallback while live content plays. The queue's items are not changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RadioMetadataEvent) {
        if (mRadios.size > 0) {
            if (event.isSuccess && event.radioNumber.equals(mSource.getCurrentRadioNumber(), false)) {
                event.radioMetadata?.run {
                    val newContent = setMetadata(
                            this,
                            event.radioNumber,
                            radioShowFormat,
                            songArtistFormat,
                            radioName)
                    if (pendingCallback != null) {
                        pendingCallback?.onMusicCatalogReady(true)
                        pendingCallback = null
                    }
                    poolingCallback?.let {
                        if ( playbackQueueManager.isPlayingLiveContent() )
                            it.updateMetadata(newContent)
                    }

                }
            }
            // Any metadata event that arrives with radios loaded marks the catalog as loaded,
            // whether or not it matched.
            mCurrentState = State.INITIALIZED
        } else if (mCurrentState != State.INITIALIZING) {
            // With no radios yet and no load running, an incoming metadata event starts a catalog
            // load.
            initializeCatalog()
        }
    }

    /**
     * Either empties the queue, or replaces its contents with one feed-category entry built from
     * the event. Unlike newQueue, this leaves hasNewMedia unset, and clear puts the cursor at 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ExternalMetadataEvent) {
        if (event.clearExternalMedia) {
            playbackQueueManager.clear()
        } else {
            // Adding metadata item to the queue
            val mediaId = MediaIDHelper.createMediaID(
                    event.mediaId,
                    "__BY_GENRE__",
                    MUSIC_NEWS_MEDIA
            )

            // The event id goes into both the media id and the radio type id key. No type key is
            // set, so the queue treats this entry as not live and pooling sends no requests for
            // it.
            val externalMedia = MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, event.mediaTitle)
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, event.mediaImageUrl)
                    .putString("cr.legend.rr.radio_source", event.mediaUrl)
                    .putString("cr.legend.rr.radio_type_id", event.mediaId)
                    .build()

            /**
             * See if we need to explicitly clear the queue before setting the new one.
             */
            playbackQueueManager.clear()
            playbackQueueManager.add(externalMedia)
        }
    }

    /**
     * The root gives one browsable node, and the category id gives one node per genre. A path
     * under the category gives that genre's radios, and any other browsable id gives all radios. A
     * non-browsable id returns an empty list.
     */
    override fun getMusics(
        parentId: String,
        resources: Resources
    ): List<MediaBrowserCompat.MediaItem> {
        val mediaItems = mutableListOf<MediaBrowserCompat.MediaItem>()
        if (!MediaIDHelper.isBrowsable(parentId)) {
            return mediaItems
        }
        if ("__ROOT__" == parentId) {
            mediaItems.add(createBrowsableMediaItemForRoot(resources))
        } else if ("__BY_GENRE__" == parentId) {
            // getGenres is empty until loading ends, so the category lists nothing before that.
            for (genre in getGenres()) {
                mediaItems.add(createBrowsableMediaItemForGenre(genre, resources))
            }

        } else if (parentId.startsWith("__BY_GENRE__")) {
            val genre = MediaIDHelper.getHierarchy(parentId)[1]
            for (metadata in getMusicsByGenre(genre)) {
                mediaItems.add(createMediaItem(metadata))
            }

        } else {
            // An unmatched browsable id still returns every radio rather than nothing.
            Log.w(TAG, "Skipping unmatched mediaId: $parentId")
            for (metadata in mRadios) {
                mediaItems.add(createMediaItem(metadata))
            }
        }
        return mediaItems
    }

    /**
     * The single root child carries the category id, which getMusics expands into genres on the
     * next browse call.
     */
    private fun createBrowsableMediaItemForRoot(resources: Resources): MediaBrowserCompat.MediaItem {
        val description =
                MediaDescriptionCompat.Builder()
                        .setMediaId("__BY_GENRE__")
                        .setTitle("titlo na raiz")
                        .setSubtitle("sub na raiz")
                        .setIconUri(
                                Uri.parse(
                                        "android.resource://" +
                                                "com.example.android.uamp" +
                                                "/drawable/ic_by_genre"
                                )
                        )
                        .build()
        return MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)
    }

    /**
     * Each genre becomes a browsable node, not a playable one.
     */
    private fun createBrowsableMediaItemForGenre(genre: String, resources: Resources): MediaBrowserCompat.MediaItem {
        val description =
                MediaDescriptionCompat.Builder()
                        .setMediaId(MediaIDHelper.createMediaID(null, "__BY_GENRE__", genre))
                        .setTitle(genre)
                        .setSubtitle("Sub dentro do género")
                        .build()
        return MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)
    }

    private fun createMediaItem(metadata: MediaMetadataCompat): MediaBrowserCompat.MediaItem {
        // Since mediaMetadata fields are immutable, we need to create a copy, so we
        // can set a hierarchy-aware mediaID. We will need to know the media hierarchy
        // when we get a playFromMediaId call, so we can create the proper queue based
        // on where the music was selected from
        val hierarchyAwareMediaID = MediaIDHelper.createMediaID(metadata.description.mediaId, "__BY_GENRE__", DEFAULT_GENRE)

        // Build the copy one field at a time
        val copy = MediaMetadataCompat.Builder(metadata)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, hierarchyAwareMediaID)
                .putString("cr.legend.rr.radio_number", metadata.getString("cr.legend.rr.radio_number"))
                .putLong("cr.legend.rr.radio_default", metadata.getLong("cr.legend.rr.radio_default"))
                .putString("cr.legend.rr.radio_logo", metadata.getString("cr.legend.rr.radio_logo"))
                .putString("cr.legend.rr.radio_source", metadata.getString("cr.legend.rr.radio_source"))
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, metadata.getString("cr.legend.rr.radio_source"))
                .putString("cr.legend.rr.radio_type_id", metadata.getString("cr.legend.rr.radio_type_id"))
                .putString("cr.legend.rr.radio_type_name", metadata.getString("cr.legend.rr.radio_type_name"))
                .build()
        return MediaBrowserCompat.MediaItem(copy.description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
    }

    /**
     * Empty until loading ends; after that, the map's key set, which holds only DEFAULT_GENRE.
     */
    fun getGenres(): Iterable<String> {
        if (mCurrentState != State.INITIALIZED) {
            return emptyList()
        }
        return mMusicListByGenre.keys
    }

    /**
     * Returns the stored list itself, not a copy, so callers share it. An unknown genre or an
     * unfinished load gives a new empty list.
     */
    fun getMusicsByGenre(genre: String): ArrayList<MediaMetadataCompat> {
        if (mCurrentState != State.INITIALIZED || !mMusicListByGenre.containsKey(genre)) {
            return ArrayList()
        }
        return mMusicListByGenre.get(genre)!!
    }

    @Synchronized
    override fun updateMusicArt(musicId: String, albumArt: Bitmap, icon: Bitmap) {}

    override fun getDefault(): Collection<MutableMediaMetadata?> {
        return mutableListOf<MutableMediaMetadata>()
    }

    /**
     * Splits the media id at its last path segment and looks up the sibling list in BrowseTree
     * under the rest. For example, "a/b/c" gives lastSegment "c" and parent "a/b".
     */
    override fun playFromMediaId(mediaId: String?, extras: Bundle?) {
        if (mediaId != null ) {
            val uri = Uri.parse(mediaId)
            val lastSegment = uri.lastPathSegment

            val parentPath = uri.toString().removeSuffix("/$lastSegment")
            val metadatas = BrowseTree.singleton.get(parentPath)

            // Outside podcasts only the selected item is queued; otherwise the whole list is
            val queued = if (!mediaId.contains("podcasts")) {
                metadatas?.firstOrNull {
                    it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId
                }?.also {
                    playbackQueueManager.newQueue(it)
                }
            } else {
                null
            }

            // A podcast id, or an id not found among its siblings, queues the whole sibling list
            // with the cursor on the selected item. When BrowseTree has no list, the queue is left
            // as it was.
            if (queued == null) {
                metadatas?.let {
                    playbackQueueManager.newQueue(it,
                            it.indexOfFirst {
                                it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId
                            })
                }
            }

            // Restarts the pooling cycle so metadata for the new queue is requested now, not after
            // the rest of the delay.
            refreshMetadata()

        }
    }

    override fun next() = playbackQueueManager.next()

    override fun previous() {
        playbackQueueManager.previous()
    }

    /**
     * On an empty queue, seeds it with the selected radio if that radio is loaded, then returns
     * the current item, which may be null. clear puts the cursor back to 0, so the added radio is
     * the current item.
     */
    override fun getDefaultMusic(): MediaMetadataCompat? {
        if (playbackQueueManager.isEmpty()) {
            playbackQueueManager.clear()
            getMusicMetadataByRadioNumber(mSource.getCurrentRadioNumber())?.apply {
                playbackQueueManager.add(this)
            }
        }
        return playbackQueueManager.getCurrent()
    }

    /**
     * singleOrNull gives null both when no radio matches and when more than one does.
     */
    fun getMusicMetadataByRadioNumber(radioNumber: String?): MediaMetadataCompat? =
            mRadios.singleOrNull {
                it.getString("cr.legend.rr.radio_number") == radioNumber
            }

    /**
     * The current queue item wins when its media id matches, so changes made to the queued copy
     * are returned. Otherwise it returns the one loaded radio with exactly that media id, or null.
     */
    override fun getMusicMetadata(musicId: String?): MediaMetadataCompat? {
        return if (musicId == playbackQueueManager.getCurrent()?.description?.mediaId) {
            playbackQueueManager.getCurrent()
        } else {
            mRadios.singleOrNull {
                it.description.mediaId == musicId
            }
        }
    }

    override fun updateMusicMetadata(musicId: String) {}

    /**
     * Returns sendEmptyMessage's result, which is true when the message was placed in the queue.
     */
    private fun refreshMetadata(): Boolean =
            with(metadataPoolingHandler) {
                removeMessages(POOLING_HANDLER_WHAT)
                sendEmptyMessage(POOLING_HANDLER_WHAT)
            }

    /**
     * Rebuilds the radio with the given number from its stored entry plus live and program fields,
     * swaps it into mRadios, and returns it. The id key becomes the program id and the parent id
     * key the live id. Car-mode pooling reads that parent id back from the current item as its
     * type id.
     */
    private fun setMetadata(
            newMetadata: RadioMetadataModel,
            radioNumber: String?,
            showTitle: String? = null,
            musicTitleFormat: String? = null,
            radioName: String? = null
    ): MediaMetadataCompat {
        var currentMetadata = getMusicMetadataByRadioNumber(radioNumber)

        // When the radio number matches no loaded radio, currentMetadata is null, so the metadata
        // is built from scratch and no stored radio is replaced.
        val mediaMetadata = (currentMetadata?.let { MediaMetadataCompat.Builder(it) } ?: MediaMetadataCompat.Builder())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, newMetadata.live.cover)
                .putString("cr.legend.rr.metadata_live_date", newMetadata.live.date)
                .putString("cr.legend.rr.metadata_live_title", newMetadata.live.title)
                .putString("cr.legend.rr.metadata_live_subtitle", newMetadata.live.subtitle)
                .putLong("cr.legend.rr.metadata_program_id", newMetadata.program.id.toLong())
                .putString("cr.legend.rr.metadata_program_title", newMetadata.program.title)
                .putString("cr.legend.rr.metadata_program_cover", newMetadata.program.cover)
                .putString("cr.legend.rr.metadata_program_start", newMetadata.program.startTime)
                .putString("cr.legend.rr.metadata_program_end", newMetadata.program.endTime)
                // Custom Keys
                .putString(METADATA_KEY_ID, newMetadata.program.id)
                .putString(METADATA_KEY_PARENT_ID, newMetadata.live.id)
                .putLong(METADATA_KEY_TYPE, TYPE_LIVE)

                .apply {
                    // showTitle's one slot takes the program title, otherwise the live subtitle is
                    // used. For example, "%s live" with "Noon" gives "Noon live".
                    putString(MediaMetadataCompat.METADATA_KEY_TITLE, showTitle?.let {
                        String.format(showTitle, newMetadata.program.title)
                    } ?: newMetadata.live.subtitle)
                    // The pattern needs both live title and subtitle to be non-empty. For example,
                    // "%s - %s" with "Song" and "Singer" gives "Song - Singer"; otherwise
                    // radioName is used.
                    val name = if (musicTitleFormat != null &&
                            newMetadata.live.title.isNotEmpty() &&
                            newMetadata.live.subtitle.isNotEmpty())
                        String.format(musicTitleFormat, newMetadata.live.title, newMetadata.live.subtitle)
                    else
                        radioName
                    putString(MediaMetadataCompat.METADATA_KEY_ARTIST, name)
                }
                .build()

        // Update data for live media
        with(mRadios) {
            // Setting the element in place, instead of adding it, keeps the radios' order and
            // count unchanged.
            val index = indexOf(currentMetadata)
            if (index >= 0) set(index, mediaMetadata)
        }

        return mediaMetadata

    }

    /**
     * Periodically requests the live metadata of the media being played.
     */
    inner class MetadataPoolingHandler(looper: Looper) : Handler(looper) {
        /**
         * Requests go out only while the queue's current item is live. The next run is scheduled
         * after POOLING_FREQUENCY whatever happened, so the loop keeps going until the looper
         * quits. refreshMetadata only replaces the pending run.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if ( playbackQueueManager.isPlayingLiveContent() ) {
                // The car-mode request needs the radio id parsed from the current media id and the
                // parent id key. If either is missing, this round sends nothing.
                if (isCarUiMode(context)) {
                    Log.d(TAG, "Requesting metadata while running in Car mode")
                    playbackQueueManager.getCurrent()?.apply {
                        val radioId = getRadioIdFromPath(getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
                        val typeId = getString(METADATA_KEY_PARENT_ID)
                        if (radioId != null && typeId != null) {
                            autoDAO.getLiveStreamMetadata(
                                radioId,
                                typeId,
                                getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                            )
                        }
                    }
                } else {
                    Log.d(TAG, "Requesting metadata while running in non-Car mode")
                    // Outside car mode only the selected radio number is needed; with none
                    // selected, nothing is requested this round.
                    mSource.getCurrentRadioNumber()?.apply {
                        mSource
                                .getRadioMetadata(this)
                    }
                }
            }

            sendEmptyMessageDelayed(POOLING_HANDLER_WHAT, POOLING_FREQUENCY)
        }

    }


}
