/*
 * Connects an activity to a media browser service and passes playback events to one Callback. The
 * init block builds the MediaBrowserCompat and the controller callback. When start() connects, the
 * session token is used to create a MediaControllerCompat that is attached to the activity. After
 * that the browser root is subscribed, and its loaded children go to mediaReady. The transport
 * methods look up the activity's controller on each call, so they do nothing while none is
 * attached. stop() unregisters the controller callback and, when connected, unsubscribes and
 * disconnects.
 */
package cr.legend.internal.player

import android.app.Activity
import android.content.ComponentName
import android.os.RemoteException
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log

class MediaPlayerHandler(
    var activity: Activity,
    var serviceComponentName: ComponentName
) {
    /**
     * Created once in prepareMedia during init and handed to the browser, which reports connect,
     * suspend and fail events through it.
     */
    private lateinit var mConnectionCallback: MediaBrowserCompat.ConnectionCallback
    private lateinit var mMediaBrowser: MediaBrowserCompat
    /**
     * Stays null until setCallback is called. Every notification uses a safe call, so events that
     * arrive before then are dropped; set it before start().
     */
    private var mCallback: Callback? = null
    /**
     * Forwards each children load for the subscribed root to the callback's mediaReady.
     */
    private val mSubscriptionCallback: MediaBrowserCompat.SubscriptionCallback = object : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(parentId: String, children: MutableList<MediaItem>) {
            super.onChildrenLoaded(parentId, children)
            mCallback?.mediaReady(parentId, children)
        }
    }
    /**
     * Assigned in init after prepareMedia. It is registered on each new controller in
     * connectToSession and unregistered in stop().
     */
    private var mMediaControllerCallback: MediaControllerCompat.Callback

    init {
        // Must run here so the lateinit mMediaBrowser exists before start() or stop() reads it.
        prepareMedia()
        mMediaControllerCallback = object : MediaControllerCompat.Callback() {
            override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
                // shouldShowControls returns true, so every state change is forwarded. The else
                // branch would tell the callback to drop its controls.
                if (shouldShowControls()) {
                    mCallback?.onInnerPlaybackStateChanged(state)
                } else {
                    Log.d(TAG, "MediaPlayerHandler.onPlaybackStateChanged: hiding controls because state is " + state.state)
                    mCallback?.disconnectTransportControls()
                }
            }

            override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
                // Gated the same way as state changes, so metadata, including null, is passed on.
                if (shouldShowControls()) {
                    mCallback?.onInnerMetadataChanged(metadata)
                } else {
                    Log.d(TAG, "MediaPlayerHandler.onMetadataChanged: hiding controls because metadata is null")
                    mCallback?.disconnectTransportControls()
                }
            }
        }
    }

    fun start() {
        mMediaBrowser.connect()
    }

    /**
     * Can be called without a prior connection: a missing controller is skipped, and unsubscribe
     * and disconnect run only while connected.
     */
    fun stop() {
        val controller = MediaControllerCompat.getMediaController(activity)
        controller?.unregisterCallback(mMediaControllerCallback)
        if (mMediaBrowser.isConnected) {
            mMediaBrowser.unsubscribe(mMediaBrowser.root)
            mMediaBrowser.disconnect()
        }
    }

    private fun prepareMedia() {
        mConnectionCallback = getConnectionCallback()
        // The null argument means no root hints are sent to the service.
        mMediaBrowser = MediaBrowserCompat(activity.applicationContext, serviceComponentName, mConnectionCallback, null)
    }

    private fun connectToSession(token: MediaSessionCompat.Token) {
        // The controller is attached to the activity before the callback is notified. Transport
        // controls are fetched via getMediaController(activity), so they work from inside
        // buildTransportControls.
        val mediaController = MediaControllerCompat(activity, token)
        MediaControllerCompat.setMediaController(activity, mediaController)
        mediaController.registerCallback(mMediaControllerCallback)
        mCallback?.buildTransportControls()
        mCallback?.onPlaybackControlsConnected()
    }

    fun setCallback(callback: Callback) {
        mCallback = callback
    }

    fun pauseTransportControls() {
        val controller = MediaControllerCompat.getMediaController(activity)
        controller?.transportControls?.pause()
    }

    fun playTransportControls() {
        val controller = MediaControllerCompat.getMediaController(activity)
        controller?.transportControls?.play()
    }

    fun stopTransportControls() {
        val controller = MediaControllerCompat.getMediaController(activity)
        controller?.transportControls?.stop()
    }

    fun nextTransportControls() {
        val controller = MediaControllerCompat.getMediaController(activity)
        controller?.transportControls?.skipToNext()
    }

    fun skipToTransportControls(id: Long) {
        val controller = MediaControllerCompat.getMediaController(activity)
        controller?.transportControls?.skipToQueueItem(id)
    }

    fun seekToTransportControls(position: Long) {
        val controller = MediaControllerCompat.getMediaController(activity)
        controller?.transportControls?.seekTo(position)
    }

    fun previousTransportControls() {
        val controller = MediaControllerCompat.getMediaController(activity)
        controller?.transportControls?.skipToPrevious()
    }

    fun rewindTransportControls() {
        val controller = MediaControllerCompat.getMediaController(activity)
        controller?.transportControls?.rewind()
    }

    fun forwardTransportControls() {
        val controller = MediaControllerCompat.getMediaController(activity)
        controller?.transportControls?.fastForward()
    }

    /**
     * Returns STATE_STOPPED when there is no controller or it has no playback state yet. Otherwise
     * it returns the session's state constant.
     */
    fun getPlaybackState(): Int {
        return if (MediaControllerCompat.getMediaController(activity) != null) {
            MediaControllerCompat.getMediaController(activity).playbackState?.state ?: PlaybackStateCompat.STATE_STOPPED
        } else {
            PlaybackStateCompat.STATE_STOPPED
        }
    }

    private fun getConnectionCallback(): MediaBrowserCompat.ConnectionCallback {
        return object : MediaBrowserCompat.ConnectionCallback() {
            /**
             * The session token and root are read only here, after connection. Subscribing after
             * connectToSession means the callback learns of the controls before any mediaReady.
             */
            override fun onConnected() {
                try {
                    connectToSession(mMediaBrowser.sessionToken)
                    mMediaBrowser.subscribe(mMediaBrowser.root, mSubscriptionCallback)
                } catch (e: RemoteException) {
                    Log.e(TAG, "MediaPlayerHandler.onConnected: An error occurred while subscribing to the media browser", e)
                    mCallback?.disconnectTransportControls()
                }
            }

            override fun onConnectionSuspended() {
                super.onConnectionSuspended()
                Log.e(TAG, "MediaPlayerHandler.onConnectionSuspended: Connection to the media browser was suspended.")
                mCallback?.disconnectTransportControls()
            }

            /**
             * Only logs; the callback is not notified of the failure.
             */
            override fun onConnectionFailed() {
                super.onConnectionFailed()
                Log.e(TAG, "MediaPlayerHandler.onConnectionFailed: Connection to the media browser failed.")
            }
        }
    }

    // This will be used to hide and show control transport.
    // (shouldShowControls true), it means the controls transition is valid.
    fun shouldShowControls(): Boolean {
        return true
    }

    /**
     * On connection, buildTransportControls is called and then onPlaybackControlsConnected.
     * disconnectTransportControls follows a suspension, a RemoteException on connect, or a false
     * shouldShowControls.
     */
    interface Callback {
        fun onPlaybackControlsConnected()
        fun buildTransportControls()
        fun disconnectTransportControls()
        fun onInnerPlaybackStateChanged(state: PlaybackStateCompat?)
        fun onInnerMetadataChanged(metadata: MediaMetadataCompat?)
        fun mediaReady(parentId: String?, children: List<MediaItem>)
    }

    companion object {
        private const val TAG = "MediaPlayerHandler"
    }
}
