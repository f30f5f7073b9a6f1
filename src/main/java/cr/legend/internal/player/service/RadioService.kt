/*
 * Plays audio streams through an ExoPlayer inside a media-browser service and publishes their
 * state through a MediaSession, while subclasses supply the catalog, source URLs, notification
 * manager and track-advance behaviour. onCreate builds the player, session, provider and Wi-Fi
 * lock in a fixed order. Transport controls then flow from the session into
 * ExoMediaSessionCallback, which requests audio focus, prepares a progressive source and toggles
 * playWhenReady. Player state changes come back through PlayerEventListener, which mirrors them
 * into the session's playback state and metadata and calls playNextTrack when a track ends. The
 * playingBack flag, the noisy-receiver flag and the shared state builder tie these paths together
 * until onDestroy releases everything.
 */
package cr.legend.internal.player.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.util.Log
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import cr.legend.internal.player.provider.MusicProvider
import cr.legend.internal.player.utils.MediaIDHelper
import kotlin.math.max

/**
 * Subclasses implement the abstract hooks. getMusicProvider is called once in onCreate and its
 * result is kept in mMusicProvider, which most members read, so nothing that touches the provider
 * may run before onCreate.
 */
abstract class RadioService : MediaBrowserServiceCompat() {

    /**
     * Nullable because releaseResources(true) sets it to null; every access uses a safe call, so
     * player calls become no-ops after release.
     */
    private var mPlayer: SimpleExoPlayer? = null
    protected lateinit var mMediaSession: MediaSessionCompat
    /**
     * One builder is reused for every published state; each setState overwrites state, position
     * and speed, while the actions stay as set by the last setActions call.
     */
    protected lateinit var mStateBuilder: PlaybackStateCompat.Builder

    private var mMediaNotificationManager: MediaNotificationManager? = null
    /**
     * Created in onCreate, acquired when startPlayback prepares a new source, and released in
     * releaseResources.
     */
    private var mWifiLock: WifiManager.WifiLock? = null
    /**
     * Kept as a single instance so releaseResources can remove the same object that
     * initializePlayer added.
     */
    private val mEventListener = PlayerEventListener()

    internal lateinit var mMusicProvider: MusicProvider

    abstract fun getMusicProvider(): MusicProvider
    abstract fun startPlaybackService()
    abstract fun playNextTrack()
    /**
     * A null result makes startPlayback skip preparing a source.
     */
    abstract fun getSourceUrl(track: MediaMetadataCompat): String?
    abstract fun getFixedSeekMillis(): Long
    /**
     * Called with the player's duration at most once per ready phase, and only while
     * shouldCalculateDuration returns true.
     */
    abstract fun currentTrackDuration(duration: Long?)
    abstract fun shouldCalculateDuration(): Boolean
    abstract fun getMediaNotificationManager(): MediaNotificationManager

    /**
     * Supplies the item that onPlay starts and that the listener enriches with a duration; a null
     * result makes onPlay return without doing anything.
     */
    protected open fun getMediaMetadata(): MediaMetadataCompat?{
        return mMusicProvider.getDefaultMusic()
    }

    /**
     * Set at the end of startPlayback and cleared by stop, skips, new media and rewindToBeginning;
     * onPlay uses it to resume an already prepared source instead of reloading it.
     */
    private var playingBack: Boolean = false

    override fun onCreate() {
        super.onCreate()

        // The player is built first so the listener is attached before any session callback can
        // reach it.
        initializePlayer()

        // Start a new MediaSession
        mMediaSession = MediaSessionCompat(
            this, RADIO_LOG,
            ComponentName(this, MediaButtonReceiver::class.java),
            null
        )

        // The provider must be assigned before mStateBuilder is built, because
        // playbackStateActions reads it.
        mMusicProvider = getMusicProvider()
        mMusicProvider.create()

        // Starts loading the catalog with no callback; onLoadChildren registers its own callback
        // if loading has not finished by then.
        mMusicProvider.getMusicCatalog(null)

        mStateBuilder = PlaybackStateCompat.Builder()
            .setActions(playbackStateActions)
        mMediaSession.setPlaybackState(mStateBuilder.build())
        mMediaSession.setCallback(exoSessionCallback)

        // Publishing the token is what lets browser clients connect to this session.
        sessionToken = mMediaSession.sessionToken

        mAudioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // The lock is only created here; startPlayback acquires it.
        mWifiLock = (applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).createWifiLock(
            WifiManager.WIFI_MODE_FULL,
            "uAmp_lock"
        )

        try {
            // A RemoteException is rethrown as IllegalStateException, so service creation fails
            // rather than continuing without a notification manager.
            mMediaNotificationManager = getMediaNotificationManager()
        } catch (e: RemoteException) {
            throw IllegalStateException("Could not create a MediaNotificationManager", e)
        }

        // Enables callbacks from MediaButtons and TransportControls
        mMediaSession.isActive = true
    }

    private var mAudioManager: AudioManager? = null

    /**
     * Mirrors ExoPlayer state into the session: buffering, ready (playing or paused by
     * playWhenReady) and ended.
     */
    inner class PlayerEventListener : Player.Listener {
        /**
         * Limits currentTrackDuration to one call per ready phase; reset on buffering and on end.
         */
        private var trackDurationSet = false

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_BUFFERING -> {
                    mMediaSession.setPlaybackState(
                        mStateBuilder
                            .setState(
                                PlaybackStateCompat.STATE_BUFFERING,
                                mPlayer?.currentPosition ?: 0L,
                                1f
                            )
                            .build()
                    )
                    // Reset here, so a READY that follows any buffering, including mid-track
                    // rebuffering, reports the duration again.
                    trackDurationSet = false
                }
                Player.STATE_READY -> {
                    // TODO: Update notification information.
                    val playState: Int = if (mPlayer != null && mPlayer!!.playWhenReady) {
                        PlaybackStateCompat.STATE_PLAYING
                    } else {
                        PlaybackStateCompat.STATE_PAUSED
                    }
                    mMediaSession.setPlaybackState(
                        mStateBuilder
                            .setState(
                                playState,
                                mPlayer?.currentPosition ?: 0,
                                1f
                            )
                            .build()
                    )
                    // ExoPlayer reports C.TIME_UNSET, a negative value, when the duration is
                    // unknown, as for live streams, so the check below skips those.
                    val trackDuration: Long = mPlayer?.duration ?: 0L
                    if (trackDuration > 0) {
                        if (shouldCalculateDuration() && !trackDurationSet) {
                            currentTrackDuration(trackDuration)
                            trackDurationSet = true
                        }
                        val trackMetadata: MediaMetadataCompat? = getMediaMetadata()
                        if (trackMetadata != null) {
                            // Copies the current metadata with the real duration; for a 180000 ms
                            // track METADATA_KEY_DURATION becomes 180000.
                            val duration = MediaMetadataCompat.Builder(trackMetadata)
                                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, trackDuration)
                                .build()
                            updateCurrentMetadata(duration)
                        }
                    }
                }
                Player.STATE_ENDED -> {
                    // Advancing is left to the subclass; the flag is reset so the next track
                    // reports its own duration.
                    playNextTrack()
                    trackDurationSet = false
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Playback stops before teardown; releaseResources(true) then releases the player and the
        // Wi-Fi lock, and the session is released last.
        mPlayer?.playWhenReady = false
        unregisterAudioNoisyReceiver()
        mMusicProvider.destroy()
        mMediaNotificationManager?.stopNotification()
        releaseResources(true)
        mMediaSession.release()
    }

    fun onNotificationRequired(){
        mMediaNotificationManager?.startNotification()
    }

    /**
     * The listener is added once per player instance and removed in releaseResources.
     */
    private fun initializePlayer() {
        mPlayer = SimpleExoPlayer.Builder(this).build()
        mPlayer?.addListener(mEventListener)
    }

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // Clients given the empty root receive a null list.
        if (TextUtils.equals(MY_EMPTY_MEDIA_ROOT_ID, parentId)) {
            result.sendResult(null)
            return
        }
        if (mMusicProvider.isInitialized()) {
            result.sendResult(mMusicProvider.getMusics(parentId, resources))
        } else {
            // detach() lets the result be sent later from the catalog callback; only the first
            // callback sends it, since a result may be sent only once.
            result.detach()
            // Captured by both callbacks so whichever fires first wins.
            var resultSent = false
            mMusicProvider.getMusicCatalog(object : MusicProvider.Callback {
                override fun onMusicMetadataUpdated(metadataCompat: MediaMetadataCompat) {
                    if (resultSent) return
                    resultSent = true
                    result.sendResult(mMusicProvider.getMusics(parentId, resources))
                }

                override fun onMusicCatalogReady(success: Boolean) {
                    if (resultSent) return
                    resultSent = true
                    result.sendResult(mMusicProvider.getMusics(parentId, resources))
                }
            })
        }
    }

    private fun createMediaItem(metadata: MediaMetadataCompat): MediaBrowserCompat.MediaItem {
        // Builds a hierarchy-aware ID from the media ID, the genre category and the track's genre,
        // then puts it on a copy of the metadata and wraps that as a playable item.
        val hierarchyAwareMediaID = MediaIDHelper.createMediaID(
            metadata.description.mediaId, "__BY_GENRE__",
            metadata.getString(MediaMetadataCompat.METADATA_KEY_GENRE)
        )
        val copy = MediaMetadataCompat.Builder(metadata)
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, hierarchyAwareMediaID).build()
        return MediaBrowserCompat.MediaItem(copy.description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        // Chooses between the browsable root and the empty root that onLoadChildren answers with
        // null.
        if (allowsBrowsing(clientPackageName, clientUid)) {
            return BrowserRoot(MY_MEDIA_ROOT_ID, null)
        }
        return BrowserRoot(MY_EMPTY_MEDIA_ROOT_ID, null)
    }

    private fun allowsBrowsing(clientPackageName: String, clientUid: Int): Boolean {
        return true
    }

    /**
     * Receives every transport control from the session; open so subclasses can extend it, and
     * created lazily through exoSessionCallback.
     */
    open inner class ExoMediaSessionCallback : MediaSessionCompat.Callback() {

        private var am = this@RadioService.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        /**
         * Kept so abandonAudioFocus can abandon the same request object on Android O and later.
         */
        private var currentAudioFocusRequest: AudioFocusRequest? = null
        private var mPlayOnFocusGain = false
        private val mCurrentMediaId: String = ""

        private var contentIsPausable = true

        /**
         * Takes one of two paths: if a source is already playing back and the item is not live, it
         * only resumes the player; otherwise it publishes metadata, requests focus and prepares
         * the source again. For example, a paused on-demand track with no new media resumes at its
         * position, while a live stream reloads.
         */
        override fun onPlay() {
            super.onPlay()

            contentIsPausable = !mMusicProvider.isCurrentMediaLive()

            // New media in the provider forces the full start path even after an earlier playback.
            if (playingBack && mMusicProvider.hasNewMedia()) {
                playingBack = false
            }

            // The resume path skips the focus request and source preparation.
            if (playingBack && !mMusicProvider.isCurrentMediaLive()) {
                startPlayer()
                return
            }

            // Request audio focus for playback, this registers the afChangeListener
            val metadata = getMediaMetadata() ?: return
            // Metadata is published before the focus request, so the session shows the item even
            // when focus is not granted.
            updateCurrentMetadata(metadata)
            val result = requestAudioFocus()

            // On Android O and later a delayed grant returns AUDIOFOCUS_REQUEST_DELAYED, which
            // also returns here without playing.
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) return

            // playWhenReady is set before the source is prepared, so playback starts as soon as
            // preparation completes.
            startPlaybackService()
            mMediaSession.isActive = true
            startPlayer()
            registerAudioNoisyReceiver()
            onNotificationRequired()
            startPlayback(metadata)
        }

        override fun onPlayFromSearch(query: String?, extras: Bundle?) {
            // The query and extras are not used; onPlay plays whatever getMediaMetadata returns.
            mMusicProvider.getDefaultMusic()
            onPlay()
        }

        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            super.onPlayFromMediaId(mediaId, extras)

            // The provider selects the item first so the following onPlay reads it through
            // getMediaMetadata.
            mMusicProvider.playFromMediaId(mediaId, extras)
            onPlay()
        }

        override fun onSkipToNext() {
            // Acts only when the provider moves forward; clearing playingBack makes onPlay take
            // the full start path for the new item.
            if (mMusicProvider.next()) {
                mMediaSession.setPlaybackState(mStateBuilder.setState(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT, 0L, 1f).build())
                super.onSkipToNext()
                playingBack = false
                onPlay()
            }
        }

        override fun onSkipToPrevious() {
            super.onSkipToPrevious()

            // Beyond five seconds in, previous restarts the track: at 7000 ms it seeks to 0, at
            // 3000 ms it moves to the previous item. A null player counts as 5000, which is not
            // greater, so it moves to the previous item.
            if((mPlayer?.currentPosition ?: 5000L) > 5000L){
                mPlayer?.seekTo(0)
            }else {
                mMediaSession.setPlaybackState(mStateBuilder.setState(PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS, 0L, 1f).build())
                playingBack = false
                mMusicProvider.previous()
                onPlay()
            }
        }

        override fun onFastForward() {
            super.onFastForward()
            mPlayer?.let {
                // The lower bound is clamped to 0; with a 10000 ms step at 2000 ms, rewind gives
                // max(-8000, 0) = 0. Forward seeks are not clamped to the duration.
                it.seekTo(max(it.currentPosition + getFixedSeekMillis(), 0L))
            }
        }

        override fun onRewind() {
            super.onRewind()
            mPlayer?.let {
                it.seekTo(max(it.currentPosition - getFixedSeekMillis(), 0L))
            }
        }

        override fun onSeekTo(pos: Long) {
            super.onSeekTo(pos)
            mPlayer?.seekTo(pos)
        }

        /**
         * Prepares a new ExoPlayer source for the session's item, then publishes PLAYING and sets
         * playingBack.
         */
        private fun startPlayback(sessionMetadata: MediaMetadataCompat) {
            // Prepare a new source when the session's media has changed
            val mediaId = sessionMetadata.description.mediaId
            val mediaHasChanged = !TextUtils.equals(mediaId, mCurrentMediaId)
            mPlayOnFocusGain = true

            if (mediaHasChanged && mediaId != null) {
                // Returning here when the provider has no metadata skips the state update and
                // leaves playingBack unchanged.
                val metadata: MediaMetadataCompat = mMusicProvider.getMusicMetadata(mediaId) ?: return

                contentIsPausable = mMusicProvider.isCurrentMediaLive()

                val source = getSourceUrl(metadata)
                if (source != null && mPlayer != null) {
                    // Only spaces are escaped; "a b.mp3" becomes "a%20b.mp3" and other characters
                    // pass through unchanged.
                    val sourceEscaped = Regex(" ").replace(source, "%20")
                    val audioAttributes = AudioAttributes.Builder()
                        .setContentType(C.CONTENT_TYPE_MUSIC)
                        .setUsage(C.USAGE_MEDIA)
                        .build()
                    // false keeps ExoPlayer from managing audio focus, since this callback
                    // requests and abandons focus itself.
                    mPlayer!!.setAudioAttributes(audioAttributes, false)

                    // Set the ExoPlayer's DataSource factory.
                    val dataSourceFactory: DataSource.Factory =
                        DefaultDataSourceFactory(
                            this@RadioService,
                            Util.getUserAgent(this@RadioService, "uamp"), null
                        )
                    // Create a MediaSource from the media resource.
                    // MediaSource for data source.
                    val mediaSource: MediaSource =
                        ProgressiveMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(MediaItem.fromUri(Uri.parse(sourceEscaped)))
                    // Replaces any previous source on the player.
                    mPlayer!!.setMediaSource(mediaSource)

                    // Prepare media source with exoPlayer
                    mPlayer!!.prepare()

                    // If we are streaming from the internet, we want to hold a Wi-Fi lock, which
                    // prevents the Wi-Fi radio from going to sleep while the song is playing.
                    mWifiLock?.let {
                        // Acquires only when not already held; the lock is reference counted by
                        // default, and releaseResources releases it only once.
                        if (!it.isHeld) it
                        else null
                    }?.acquire()
                }
            }

            // Actions are recomputed because live status and queue size can change with the new
            // item.
            mStateBuilder.setActions(playbackStateActions)
            // PLAYING is published at once, even before buffering; the listener overwrites it as
            // the player moves through buffering and ready.
            mStateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, mPlayer?.currentPosition ?: 0, 1.0f)
            mMediaSession.setPlaybackState(mStateBuilder.build())

            playingBack = true
        }

        /**
         * Returns AudioManager's result code. On O and later it builds a gain request that accepts
         * delayed focus and pauses rather than ducks; earlier versions use the stream-based call.
         * Both register afChangeListener.
         */
        private fun requestAudioFocus(): Int {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val playbackAttributes = android.media.AudioAttributes.Builder()
                    .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
                    .setContentType(android.media.AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
                val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(playbackAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setWillPauseWhenDucked(true)
                    .setOnAudioFocusChangeListener(afChangeListener)
                    .build()
                // Stored so abandonAudioFocus can release this exact request.
                currentAudioFocusRequest = focusRequest
                am.requestAudioFocus(focusRequest)
            } else {
                // use the deprecated variant before Oreo
                @Suppress("DEPRECATION")
                am.requestAudioFocus(
                    afChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
                )
            }
        }

        /**
         * On O and later with a stored request, that request is abandoned and the method returns;
         * otherwise it falls through to the listener-based call.
         */
        private fun abandonAudioFocus() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                currentAudioFocusRequest?.let {
                    am.abandonAudioFocusRequest(it)
                    return
                }
            }
            @Suppress("DEPRECATION")
            am.abandonAudioFocus(afChangeListener)
        }

        /**
         * Keeps the player, source and audio focus, and leaves playingBack set, so a later onPlay
         * can resume through startPlayer.
         */
        override fun onPause() {
            super.onPause()
            mMediaSession.setPlaybackState(
                mStateBuilder
                    .setState(
                        PlaybackStateCompat.STATE_PAUSED,
                        mPlayer?.currentPosition ?: 0,
                        1f
                    )
                    .build()
            )
            mMediaSession.isActive = false
            mPlayer?.playWhenReady = false
            unregisterAudioNoisyReceiver()
            // false keeps the notification while leaving the foreground state.
            stopForeground(false)
        }

        /**
         * Abandons focus and stops the service; the player itself is released later in onDestroy.
         */
        override fun onStop() {
            super.onStop()

            mMediaSession.setPlaybackState(
                mStateBuilder.setState(
                    PlaybackStateCompat.STATE_STOPPED, mPlayer?.currentPosition ?: 0, 1f
                ).build()
            )
            playingBack = false
            // Abandon audio focus
            abandonAudioFocus()
            stopSelf()
            mMediaSession.isActive = false
            mPlayer?.playWhenReady = false
            stopForeground(false)
        }

        /**
         * Only flips playWhenReady and publishes PLAYING; it does not prepare a source.
         */
        private fun startPlayer() {
            mPlayer?.playWhenReady = true
            mMediaSession.setPlaybackState(
                mStateBuilder.setState(
                    PlaybackStateCompat.STATE_PLAYING,
                    mPlayer?.currentPosition ?: 0,
                    1f
                ).build()
            )
        }
    }

    /**
     * GAIN only logs; full and transient loss pause; any other change, such as a loss that allows
     * ducking, stops the service.
     */
    val afChangeListener = AudioManager.OnAudioFocusChangeListener {
            focusChange -> when (focusChange) {
        AudioManager.AUDIOFOCUS_GAIN -> {
            Log.e(RADIO_LOG, "Focus granted")
        }
        AudioManager.AUDIOFOCUS_LOSS,
        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> pausePlayback()
        else -> stopSelf()
    }
    }

    /**
     * Releases the Wi-Fi lock but keeps the player, and leaves playingBack set so a later onPlay
     * may resume.
     */
    private fun pausePlayback() {
        mPlayer?.playWhenReady = false
        mMediaSession.setPlaybackState(mStateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, mPlayer?.currentPosition ?: 0, 1f).build())
        releaseResources(false)
        unregisterAudioNoisyReceiver()
        stopForeground(false)
    }

    fun updateCurrentMetadata(metadata: MediaMetadataCompat) {
        mMediaSession.setMetadata(metadata)
    }

    /**
     * Goes through onSkipToNext, so it advances only when the provider's next() returns true.
     */
    protected fun forcePlayback() { exoSessionCallback.onSkipToNext() }

    /**
     * Clearing playingBack makes the next onPlay take the full path with focus and source
     * preparation.
     */
    protected fun rewindToBeginning() {
        playingBack = false
        mPlayer?.playWhenReady = false
        mPlayer?.seekTo(0)
    }

    private val mAudioNoisyIntentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
    /**
     * Pauses the player directly when audio is about to switch to the speaker; the listener then
     * publishes PAUSED through its ready branch.
     */
    private val mAudioNoisyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action) {
                Log.d(RADIO_LOG, "Headphones disconnected.")
                mPlayer?.pause()
            }
        }
    }

    /**
     * Created on first use, which is the setCallback call in onCreate.
     */
    private val exoSessionCallback: ExoMediaSessionCallback by lazy { ExoMediaSessionCallback() }

    /**
     * Guards both directions, because unregisterReceiver throws for a receiver that is not
     * registered.
     */
    private var mAudioNoisyReceiverRegistered = false

    private fun registerAudioNoisyReceiver() {
        if (!mAudioNoisyReceiverRegistered) {
            registerReceiver(mAudioNoisyReceiver, mAudioNoisyIntentFilter)
            mAudioNoisyReceiverRegistered = true
        }
    }

    private fun unregisterAudioNoisyReceiver() {
        if (mAudioNoisyReceiverRegistered) {
            unregisterReceiver(mAudioNoisyReceiver)
            mAudioNoisyReceiverRegistered = false
        }
    }

    /**
     * ACTION_CMD intents handle only CMD_PAUSE and ignore other commands; any other intent is
     * treated as a media button event. START_STICKY restarts the service with a null intent, which
     * the let skips.
     */
    override fun onStartCommand(startIntent: Intent?, flags: Int, startId: Int): Int {
        startIntent?.let {
            val action = it.action
            val command = it.getStringExtra(CMD_NAME)
            if (ACTION_CMD == action) {
                if (CMD_PAUSE == command) pausePlayback()
            } else {
                // Try to handle the intent as a media button event wrapped by stock MediaButtonReceiver
                MediaButtonReceiver.handleIntent(mMediaSession, it)
            }
        }
        return Service.START_STICKY
    }

    private fun releaseResources(releasePlayer: Boolean) {
        // Releases player (if requested and available).
        if (releasePlayer) {
            // The player is released and set to null so later safe calls do nothing; the Wi-Fi
            // lock is released in both modes.
            mPlayer?.let {
                it.release()
                it.removeListener(mEventListener)
                mPlayer = null
            }
        }

        mWifiLock?.let { if (it.isHeld) it.release() }
    }

    /**
     * Live items allow play and stop; on-demand items with several queued entries also allow pause
     * and both skips; a single on-demand item allows play and pause only.
     */
    protected open val playbackStateActions: Long get() {
        return if (mMusicProvider.isCurrentMediaLive()) PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_STOP
        else {
            if (mMusicProvider.hasMultipleItemsInQueue())
                PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            else
                PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE
        }
    }

    /**
     * Stays true while paused, because onPause does not clear playingBack.
     */
    val isPlaying: Boolean get() { return mPlayer != null && playingBack }

    protected val currentPosition: Long get() { return mPlayer?.currentPosition ?: 0L }

    /**
     * Can return C.TIME_UNSET, a negative value, while the duration is unknown.
     */
    protected val duration: Long get() { return mPlayer?.duration ?: 0L }

    companion object {
        /**
         * The root IDs are matched in onGetRoot and onLoadChildren; ACTION_CMD, CMD_NAME and
         * CMD_PAUSE are read in onStartCommand.
         */
        const val RADIO_LOG = "Radio Service"
        private const val MY_MEDIA_ROOT_ID = "media_root_id"
        private const val MY_EMPTY_MEDIA_ROOT_ID = "empty_root_id"
        const val ACTION_CMD = "com.example.android.uamp.ACTION_CMD"
        const val CMD_NAME = "CMD_NAME"
        const val CMD_PAUSE = "CMD_PAUSE"
        const val CMD_STOP_CASTING = "CMD_STOP_CASTING"
        private const val STOP_DELAY = 30000
    }
}
