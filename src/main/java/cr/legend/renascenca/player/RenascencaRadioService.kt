/*
 * Serves a browsable media hierarchy to other apps' media browser clients while adding
 * live-metadata and progress reporting to the inherited RadioService playback. Browse requests
 * from the app's own package go to the base class, and every other client browses from
 * "auto_root". An unknown node is detached, fetched through AutoDAO and answered later, when the
 * matching EventBus event arrives on the main thread. Each event handler builds
 * MediaMetadataCompat items, caches them in the shared BrowseTree under the request path, and
 * sends them through the AutoCallback stored by the latest onLoadChildren call. A main-thread
 * handler started in onCreate reports playback progress in a loop until onDestroy removes its
 * messages.
 */
package cr.legend.renascenca.player

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.content.ContextCompat
import cr.legend.internal.player.provider.MusicProvider
import cr.legend.internal.player.service.MediaNotificationManager
import cr.legend.internal.player.service.RadioService
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.AutoDAO
import cr.legend.renascenca.dao.events.CarLiveStreamsEvent
import cr.legend.renascenca.dao.events.CarMetadataUpdateEvent
import cr.legend.renascenca.dao.events.CarPodcastEpisodesEvent
import cr.legend.renascenca.dao.events.CarPodcastEvent
import cr.legend.renascenca.dao.events.CarPodcastsEvent
import cr.legend.renascenca.dao.events.CarRadiosEvent
import cr.legend.renascenca.dao.models.AutoLiveStreamModel
import cr.legend.renascenca.utils.DateFormatter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own PoolingCallback: initMusicProvider hands this instance to the provider, and
 * onDestroy clears it again.
 */
class RenascencaRadioService : RadioService(), PoolingCallback {
    companion object {
        /**
         * Media ids are slash-separated paths built from these segments, for example
         * "auto_root/radio_7/podcasts/podcastcategory_3/items_9". The id helpers split a segment
         * on "_" and keep only the second piece, so "radio_7" yields "7".
         */
        private const val MEDIA_ROOT_AUTO = "auto_root"
        private const val MEDIA_PATH_ITEMS = "items_"
        private const val MEDIA_PATH_ON_AIR = "on_air"
        private const val MEDIA_PATH_PODCAST_CATEGORY = "podcastcategory_"
        const val MEDIA_PATH_PODCASTS = "podcasts"
        const val MEDIA_PATH_RADIO = "radio_"
        const val MEDIA_PATH_SUFFIX = "_"

        /**
         * Message code for the progress loop. MetadataPoolingHandler re-posts it every
         * POOLING_FREQUENCY milliseconds (900 ms).
         */
        const val POOLING_HANDLER_WHAT = 1338
        const val POOLING_FREQUENCY = 900L

        /**
         * Returned by getFixedSeekMillis, so each fixed seek step is 20 seconds.
         */
        const val SEEK_AMOUNT_MILLIS: Long = 20_000
    }

    /**
     * Connects the Result of a detached onLoadChildren call to the EventBus handlers that later
     * deliver its data. Only one is held at a time, so a new auto browse request replaces the
     * pending one.
     */
    interface AutoCallback {
        fun refreshData(data: MutableList<MediaBrowserCompat.MediaItem>)
        fun showError(details: Bundle? = null)
    }

    /**
     * Created on first access, which getMusicProvider or onDestroy can trigger.
     */
    private val renascencaMusicProvider: RenascencaMusicProvider by lazy {
        initMusicProvider()
    }

    private fun initMusicProvider(): RenascencaMusicProvider {
        val name = getString(R.string.radio_name)
        val title = getString(R.string.radio_notification_title)
        val subtitle = getString(R.string.radio_notification_subtitle)
        val mp = RenascencaMusicProvider(this, name, title, subtitle)
        // Registers this service so the provider can call back into it. onDestroy sets this to
        // null.
        mp.poolingCallback = this
        return mp
    }

    private val notificationManager: RenascencaNotificationsManager by lazy {
        initNotificationsManager()
    }

    private fun initNotificationsManager(): RenascencaNotificationsManager {
        return RenascencaNotificationsManager(this)
    }

    /**
     * Shared cache of built items, keyed by parent media id. It lets a revisited node be answered
     * synchronously without another DAO request.
     */
    private val browseTree: BrowseTree by lazy {
        BrowseTree.singleton
    }

    private lateinit var autoDAO: AutoDAO
    /**
     * Assigned only in onLoadChildren for auto paths. Every event handler dereferences it, so an
     * event that arrives before the first auto browse request throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var autoCallback: AutoCallback
    private var poolingHandler: MetadataPoolingHandler? = null

    override fun onCreate() {
        // Must be assigned before onLoadChildren can run, because the browse path calls autoDAO
        // directly.
        autoDAO = AutoDAO.getInstance(this)

        startPooling()
        // Event handlers can only fire between this registration and the unregister in onDestroy.
        EventBus.getDefault().register(this)
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        renascencaMusicProvider.poolingCallback = null
        // A null token removes every pending message, which breaks the self re-posting progress
        // loop.
        poolingHandler?.removeCallbacksAndMessages(null)
        poolingHandler = null
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns the base class root only to callers whose package equals this app's. Any other
     * caller gets the "auto_root" root with no extras, so all its child ids contain that prefix
     * and are handled below.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        return if (clientPackageName == this.packageName) {
            super.onGetRoot(clientPackageName, clientUid, rootHints)
        } else {
            BrowserRoot(MEDIA_ROOT_AUTO, null)
        }
    }

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // Ids without "auto_root" belong to the app's own browsing and are left to RadioService.
        if (!parentId.contains(MEDIA_ROOT_AUTO)) {
            super.onLoadChildren(parentId, result)
        } else {
            // Captures this call's Result so whichever event handler answers can send to it.
            autoCallback = object : AutoCallback {
                override fun refreshData(data: MutableList<MediaBrowserCompat.MediaItem>) {
                    result.sendResult(data)
                }

                override fun showError(details: Bundle?) {
                    result.sendResult(null)
                    // TODO: Implement error feedback on android auto.
                }
            }

            // A cache hit answers immediately. The flags long stored under the UAMP key is turned
            // back into MediaItem flags, so browsable and playable nodes keep their kind.
            val contents = browseTree[parentId]

            if (contents != null) {
                result.sendResult(contents.asSequence().map { item ->
                    MediaBrowserCompat.MediaItem(item.description, item.getLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS").toInt())
                }.toMutableList())
            } else {
                // detach lets the method return without a result so an event handler can call
                // sendResult later. cancelAllRequests drops fetches still running for earlier
                // nodes.
                result.detach()
                autoDAO.cancelAllRequests()

                // Dispatch looks only at the last segment, checked in this order. For example,
                // "auto_root/radio_7/podcasts" ends in "podcasts", so it loads the categories of
                // radio "7". The bare root "auto_root" matches nothing and falls through to
                // getRadios.
                val path = Uri.parse(parentId).lastPathSegment ?: ""

                if (path.contains(MEDIA_PATH_ITEMS)) {
                    var radioId = getRadioIdFromPath(parentId)
                    // May be null. It is passed on unchecked; only the radio id decides whether a
                    // request is made.
                    var podcastId = getPodcastIdFromPath(parentId)

                    if (radioId != null) {
                        autoDAO.getPodcastsEpisodes(radioId, podcastId, parentId)
                    } else {
                        // Without a radio id there is nothing to fetch, so the detached result is
                        // answered with null.
                        result.sendResult(null)
                    }
                } else if (path.contains(MEDIA_PATH_PODCAST_CATEGORY)) {
                    var radioId = getRadioIdFromPath(parentId)
                    var categoryId = getPodcastCategoryIdFromPath(parentId)

                    if (radioId != null) {
                        autoDAO.getPodcasts(radioId, categoryId, parentId)
                    } else {
                        result.sendResult(null)
                    }
                } else if (path.contains(MEDIA_PATH_PODCASTS)) {
                    var radioId = getRadioIdFromPath(parentId)

                    if (radioId != null) {
                        autoDAO.getPodcastCategories(radioId, parentId)
                    } else {
                        result.sendResult(null)
                    }
                } else if (path.contains(MEDIA_PATH_ON_AIR) || path.contains(MEDIA_PATH_RADIO)) {
                    var radioId = getRadioIdFromPath(parentId)

                    if (radioId != null) {
                        // The current night-mode state is sent with the request.
                        autoDAO.getRadioLiveStreams(radioId, this.isNightModeEnabled, parentId)
                    } else {
                        result.sendResult(null)
                    }
                } else {
                    // Any other auto path, including the root, requests the radio list under that
                    // path.
                    autoDAO.getRadios(parentId, this.isNightModeEnabled)
                }
            }
        }
    }

    ///region AutoEventsBus

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CarRadiosEvent) {
        // Each radio becomes a browsable child "<path>/radio_<id>", with its logo used as both
        // icon and art. A failed event or a null list sends null through showError.
        if (event.isSuccess) {
            event.radios?.let { radios ->
                val newItems = radios.map {
                    MediaMetadataCompat.Builder().apply {
                        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "${event.path}/$MEDIA_PATH_RADIO${it.id}")
                        putString(MediaMetadataCompat.METADATA_KEY_TITLE, it.name)
                        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, it.name)
                        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, it.logo)
                        putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, it.logo)
                        putLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS", MediaBrowserCompat.MediaItem.FLAG_BROWSABLE.toLong())
                    }.build()
                }

                // Cached under the requesting path so the next visit is served from BrowseTree.
                browseTree[event.path] = newItems

                autoCallback.refreshData(newItems.asSequence().map { item ->
                    MediaBrowserCompat.MediaItem(item.description, item.getLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS").toInt())
                }.toMutableList())
            } ?: autoCallback.showError()
        } else {
            autoCallback.showError()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CarLiveStreamsEvent) {
        if (event.isSuccess) {
            val path = event.path
            val livestreams = event.livestreams
            if (livestreams != null && path != null) {
                // Under an "on_air" path, every stream becomes a playable item
                // "<path>/<streamId>". On a plain radio node, the streams only feed the two-entry
                // menu from getRadioMediaData.
                if (path.contains(MEDIA_PATH_ON_AIR)) {
                    val newItems = livestreams.map {
                        MediaMetadataCompat.Builder().apply {
                            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "${event.path}/${it.id}")
                            putString(MediaMetadataCompat.METADATA_KEY_TITLE, it.name)
                            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, it.name)
                            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, it.logo)
                            putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, it.logo)
                            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, it.streamUrl)
                            // The stream id is stored both as the radio number and as the parent
                            // id. CarMetadataUpdateEvent later reads the radio number to update
                            // the queue entry.
                            putString("cr.legend.rr.radio_number", it.id)
                            putLong("RRProvider.metadata.key.ia_auto_data", 1)
                            putLong("RRProvider.metadata.key.type", RenascencaMusicProvider.TYPE_LIVE)
                            putString("RRProvider.metadata.key.parent_id", it.id)
                            putLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS", MediaBrowserCompat.MediaItem.FLAG_PLAYABLE.toLong())
                        }.build()
                    }

                    browseTree[event.path] = newItems

                    autoCallback.refreshData(newItems.asSequence().map { item ->
                        MediaBrowserCompat.MediaItem(item.description, item.getLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS").toInt())
                    }.toMutableList())
                } else {
                    autoCallback.refreshData(getRadioMediaData(path, livestreams))
                }
            } else {
                autoCallback.showError()
            }
        } else {
            autoCallback.showError()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CarPodcastsEvent) {
        if (event.isSuccess) {
            // Throws NullPointerException if a successful event carries no path.
            val currentPath = event.path!!

            // Only more than one category produces a category level. With zero or one category the
            // level is skipped and podcasts are requested directly under the same path; a single
            // category [A] leads to getPodcasts(radioId, A.id, path), and no category passes a
            // null category id.
            event.podcastsCategories?.takeIf { it.size > 1 }?.let { categories ->
                val newItems = categories.map {
                    MediaMetadataCompat.Builder().apply {
                        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "$currentPath/$MEDIA_PATH_PODCAST_CATEGORY${it.id}")
                        putString(MediaMetadataCompat.METADATA_KEY_TITLE, it.name)
                        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, it.name)
                        putLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS", MediaBrowserCompat.MediaItem.FLAG_BROWSABLE.toLong())
                    }.build()
                }

                browseTree[event.path] = newItems

                autoCallback.refreshData(newItems.asSequence().map { item ->
                    MediaBrowserCompat.MediaItem(item.description, item.getLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS").toInt())
                }.toMutableList())
            } ?: run {
                // If the path holds no radio id, the request cannot be made and the client
                // receives null.
                getRadioIdFromPath(currentPath)?.let { radioId ->
                    val categoryId = event.podcastsCategories?.firstOrNull()?.id
                    autoDAO.getPodcasts(radioId, categoryId, currentPath)
                } ?: autoCallback.showError()
            }
        } else {
            autoCallback.showError()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CarPodcastEvent) {
        if (event.isSuccess) {
            // Each podcast becomes a browsable "<path>/items_<id>" node, whose last segment later
            // routes onLoadChildren to the episode fetch.
            event.podcasts?.let { podcasts ->
                val newItems = podcasts.map {
                    MediaMetadataCompat.Builder().apply {
                        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "${event.path}/$MEDIA_PATH_ITEMS${it.id}")
                        putString(MediaMetadataCompat.METADATA_KEY_TITLE, it.title)
                        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, it.title)
                        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, it.cover)
                        putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, it.cover)
                        putLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS", MediaBrowserCompat.MediaItem.FLAG_BROWSABLE.toLong())
                    }.build()
                }

                browseTree[event.path] = newItems

                autoCallback.refreshData(newItems.asSequence().map { item ->
                    MediaBrowserCompat.MediaItem(item.description, item.getLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS").toInt())
                }.toMutableList())
            }
        } else {
            autoCallback.showError()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CarPodcastEpisodesEvent) {
        if (event.isSuccess) {
            // Episodes are playable leaves. The subtitle is the date formatted as "dd MMMMM yyyy"
            // when a date exists, and the raw date string is kept under its own key.
            event.episodes?.let { episodes ->
                val newItems = episodes.map {
                    MediaMetadataCompat.Builder().apply {
                        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "${event.path}/${it.id}")
                        putString(MediaMetadataCompat.METADATA_KEY_TITLE, it.title)
                        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, it.title)
                        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, it.date?.let { date -> DateFormatter.getDate(date, "dd MMMMM yyyy")})
                        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, it.cover)
                        putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, it.cover)
                        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, it.url)
                        // Marks the item as podcast content, unlike the TYPE_LIVE items built for
                        // streams.
                        putLong("RRProvider.metadata.key.type", RenascencaMusicProvider.TYPE_PODCAST)
                        putLong("RRProvider.metadata.key.ia_auto_data", 1)
                        putString("RRProvider.metadata.key.parent_id", it.id)
                        putString("RRProvider.metadata.key.date", it.date)
                        putLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS", MediaBrowserCompat.MediaItem.FLAG_PLAYABLE.toLong())
                    }.build()
                }

                browseTree[event.path] = newItems

                autoCallback.refreshData(newItems.asSequence().map { item ->
                    MediaBrowserCompat.MediaItem(item.description, item.getLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS").toInt())
                }.toMutableList())
            }
        } else {
            autoCallback.showError()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CarMetadataUpdateEvent) {
        // Runs only while the session has metadata. It copies the current item and overwrites
        // title, subtitle and artwork with the live values, so any missing live field becomes null
        // rather than keeping the old value.
        if (event.isSuccess) {
            getMediaMetadata()?.let { currentMetadata ->
                val updatedMetadata = MediaMetadataCompat.Builder(currentMetadata).apply {
                    putString(MediaMetadataCompat.METADATA_KEY_TITLE, event.metadata?.live?.title)
                    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, event.metadata?.live?.title)
                    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, event.metadata?.live?.subtitle)
                    putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, event.metadata?.live?.cover)
                    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, event.metadata?.live?.cover)
                }.build()

                // The queue entry is found by the radio number stored when the live item was
                // built, then the same metadata is pushed to the session.
                PlaybackQueueManager.getSingleton().updateMetadata(updatedMetadata, updatedMetadata.getString("cr.legend.rr.radio_number"))
                updateCurrentMetadata(updatedMetadata)
            }
        }
    }

    ///endregion

    ///region Private Methods

    private val isNightModeEnabled: Boolean
        get() {
            val configuration = resources.configuration
            // Masks uiMode down to its night bits, so only UI_MODE_NIGHT_YES counts as enabled and
            // "undefined" counts as disabled.
            return (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }

    /**
     * Calls success with the parsed radio id and the unchanged path, or calls error when no
     * "radio_" segment exists.
     */
    private fun findAndExecuteOnRadio(path: String, success: (String, String) -> Unit, error: () -> Unit) {
        val radioId = getRadioIdFromPath(path)

        radioId?.let {
            success(radioId, path)
        } ?: run {
            error()
        }
    }

    /**
     * Takes the first segment containing "radio_". For "auto_root/radio_7/on_air" this is
     * "radio_7", giving "7". With no such segment the empty string splits to [""], and
     * getOrNull(1) returns null.
     */
    private fun getRadioIdFromPath(path: String): String? {
        val parsedUri = Uri.parse(path)
        val radioPath: String = parsedUri.pathSegments.firstOrNull { it.contains(MEDIA_PATH_RADIO) } ?: ""

        return radioPath.split(MEDIA_PATH_SUFFIX).getOrNull(1)
    }

    /**
     * Same scheme for the "podcastcategory_" segment. For example, "podcastcategory_3" gives "3".
     */
    private fun getPodcastCategoryIdFromPath(path: String): String? {
        val parsedUri = Uri.parse(path)
        val podcastCategoryPath: String = parsedUri.pathSegments.firstOrNull { it.contains(MEDIA_PATH_PODCAST_CATEGORY) } ?: ""

        return podcastCategoryPath.split(MEDIA_PATH_SUFFIX).getOrNull(1)
    }

    /**
     * Same scheme for the "items_" segment, which holds the podcast id. For example, "items_9"
     * gives "9".
     */
    private fun getPodcastIdFromPath(path: String): String? {
        val parsedUri = Uri.parse(path)
        val podcastPath: String = parsedUri.pathSegments.firstOrNull { it.contains(MEDIA_PATH_ITEMS) } ?: ""

        return podcastPath.split(MEDIA_PATH_SUFFIX).getOrNull(1)
    }

    /**
     * Builds the fixed menu of a radio node: an "On air" entry and a "Podcasts" entry. streams
     * must be non-empty, because first() throws NoSuchElementException on an empty list.
     */
    private fun getRadioMediaData(path: String, streams: List<AutoLiveStreamModel>): MutableList<MediaBrowserCompat.MediaItem> {
        val newItems: MutableList<MediaMetadataCompat> = arrayListOf()
        val firstStream = streams.first()
        val onlyOneStream = streams.size <= 1

        MediaMetadataCompat.Builder().apply {
            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "$path/$MEDIA_PATH_ON_AIR")
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, this@RenascencaRadioService.getString(R.string.auto_category_on_air))
            // The on-air entry carries the first stream's URL and id, so it can start that stream
            // directly.
            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, firstStream.streamUrl)

            putLong("RRProvider.metadata.key.ia_auto_data", 1)
            putLong("RRProvider.metadata.key.type", RenascencaMusicProvider.TYPE_LIVE)
            putString("RRProvider.metadata.key.parent_id", firstStream.id)
            putString("cr.legend.rr.radio_number", firstStream.id)

            // With one stream the entry is playable. With several, for example three, it is
            // browsable, and opening "<path>/on_air" lists every stream through
            // CarLiveStreamsEvent.
            putLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS", if (onlyOneStream) MediaBrowserCompat.MediaItem.FLAG_PLAYABLE.toLong() else MediaBrowserCompat.MediaItem.FLAG_BROWSABLE.toLong())
        }.build().also { newItems.add(it) }

        MediaMetadataCompat.Builder().apply {
            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "$path/$MEDIA_PATH_PODCASTS")
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, this@RenascencaRadioService.getString(R.string.auto_category_podcasts))
            putLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS", MediaBrowserCompat.MediaItem.FLAG_BROWSABLE.toLong())
        }.build().also { newItems.add(it) }

        // Cached under the radio path so the menu is not rebuilt on the next visit.
        browseTree[path] = newItems

        return newItems.asSequence().map { item ->
            MediaBrowserCompat.MediaItem(item.description, item.getLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS").toInt())
        }.toMutableList()
    }

    ///endregion

    override fun getSourceUrl(track: MediaMetadataCompat): String? {
        // An explicit radio source value takes precedence over the item's media URI.
        track.getString("cr.legend.rr.radio_source")?.let { return it }

        val sourceUrl = track.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)?.let { Uri.parse(it) }
        return "$sourceUrl"
    }

    override fun getFixedSeekMillis(): Long = SEEK_AMOUNT_MILLIS

    override fun getMusicProvider(): MusicProvider {
        return renascencaMusicProvider
    }

    override fun getMediaNotificationManager(): MediaNotificationManager {
        return notificationManager
    }

    override fun updateMetadata(metadata: MediaMetadataCompat) {
        // Only the notification is refreshed here with the new metadata.
        metadata?.let { notificationManager.updateMetadata(it) }
    }

    override fun playNextTrack() {
        // If the queue has another item, playback is forced onto it. Otherwise the player rewinds
        // and the session reports STOPPED at position 1 with speed 1.0.
        if (PlaybackQueueManager.getSingleton().hasNext()) {
            forcePlayback()
        } else {
            rewindToBeginning()
            mMediaSession.setPlaybackState(mStateBuilder.setState(PlaybackStateCompat.STATE_STOPPED, 1L, 1.0f).build())
        }
    }

    /**
     * Duration is computed only for non-live content whose stored duration is 0.
     * MediaMetadataCompat.getLong also returns 0 for a missing key, and a null current item makes
     * the comparison false.
     */
    override fun shouldCalculateDuration(): Boolean {
        return !PlaybackQueueManager.getSingleton().isPlayingLiveContent() &&
                PlaybackQueueManager.getSingleton().current?.getLong("RRProvider.metadata.key.duration") == 0L
    }

    override fun currentTrackDuration(duration: Long?) {
        // Stores the computed duration on the queue's current track.
        PlaybackQueueManager.getSingleton().setCurrentTrackDuration(duration)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Stops the service when the app's task is removed, after the base class handles the
        // event.
        stopSelf()
    }

    override fun startPlaybackService() {
        // Starts the service through ContextCompat, which uses startForegroundService on API 26
        // and above.
        ContextCompat.startForegroundService(this, Intent(this.applicationContext, RenascencaRadioService::class.java))
    }

    @SuppressLint("HandlerLeak")
    private fun startPooling() {
        // This starts a loop that re-posts itself every 900 ms on the main thread, posting
        // progress to the queue. It is stopped in onDestroy.
        poolingHandler = MetadataPoolingHandler(Looper.getMainLooper()).apply { sendEmptyMessage(POOLING_HANDLER_WHAT) }
    }

    /**
     * An inner class, so it can read the service's currentPosition and duration. Each handled
     * message posts one progress update and schedules exactly one successor, so a single message
     * is in flight at a time.
     */
    inner class MetadataPoolingHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            PlaybackQueueManager.getSingleton().postProgress(currentPosition, duration)
            this.sendEmptyMessageDelayed(POOLING_HANDLER_WHAT, POOLING_FREQUENCY)
        }
    }
}
