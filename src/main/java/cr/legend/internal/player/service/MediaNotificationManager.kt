/*
 * Posts and updates a media-style notification for the service. It reads metadata and playback
 * state through a MediaControllerCompat on the service's session token. startNotification takes
 * the current values, registers the controller callback once and starts the foreground; from then
 * on the callback stores each change and reposts, or stops everything when playback stops.
 * stopNotification undoes both and clears the started flag, so a later start registers again.
 * Subclasses supply the buttons, colour, content intent, channel and artwork loading.
 */
package cr.legend.internal.player.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.RemoteException
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver

/**
 * Keeps the media notification of a [RadioService] in step with its session: the service is put in
 * the foreground with it when playback starts, and every state or metadata change reposts it. The
 * buttons send media-button intents, which the service hands to its session.
 */
abstract class MediaNotificationManager @Throws(RemoteException::class) constructor(
    private val service: RadioService
) {
    protected val mNotificationManager: NotificationManager =
        service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Built once at construction, each intent sends a media-button broadcast for its action, for
     * subclasses to attach in addActions.
     */
    protected val mPlayIntent: PendingIntent? = buttonIntent(PlaybackStateCompat.ACTION_PLAY)
    protected val mPauseIntent: PendingIntent? = buttonIntent(PlaybackStateCompat.ACTION_PAUSE)
    protected val mPreviousIntent: PendingIntent? = buttonIntent(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
    protected val mNextIntent: PendingIntent? = buttonIntent(PlaybackStateCompat.ACTION_SKIP_TO_NEXT)

    /**
     * Shared with subclasses so that isPlayingBack and addActions can read the latest state. It is
     * set from the controller on start and from the callback afterwards.
     */
    protected var mPlaybackState: PlaybackStateCompat? = null
    private var mMetadata: MediaMetadataCompat? = null

    /**
     * The service must already have a session token when this object is built, since the !! throws
     * otherwise.
     */
    private val controller = MediaControllerCompat(service, service.sessionToken!!)
    /**
     * Guards both the registration and the foreground state. Repeated starts do not register the
     * callback twice, and a stop without a start does nothing.
     */
    private var started = false

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            mPlaybackState = state
            // A null, stopped or empty state removes the notification and leaves the foreground.
            // Any other state, paused included, keeps the notification and reposts it.
            if (state == null || state.state == PlaybackStateCompat.STATE_STOPPED || state.state == PlaybackStateCompat.STATE_NONE) {
                stopNotification()
            } else {
                repost()
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            mMetadata = metadata
            repost()
        }
    }

    private fun buttonIntent(action: Long): PendingIntent? =
        MediaButtonReceiver.buildMediaButtonPendingIntent(service, action)

    /**
     * Posts the notification and puts the service in the foreground; later changes repost it.
     */
    fun startNotification() {
        // Fresh values are read from the controller on every start, replacing any stored ones. If
        // the controller has no metadata, createNotification falls back to getCustomMetadata.
        mMetadata = controller.metadata
        mPlaybackState = controller.playbackState
        // Without metadata or a playback state no notification can be built, so the callback is
        // not registered and the service stays out of the foreground.
        val notification = createNotification() ?: return
        if (!started) {
            controller.registerCallback(controllerCallback)
            started = true
        }
        // startForeground runs on every call, even when already started, and replaces the shown
        // notification under the same id.
        service.startForeground(NOTIFICATION_ID, notification)
    }

    fun stopNotification() {
        if (started) {
            // started is cleared first, so repost does nothing from here on.
            started = false
            controller.unregisterCallback(controllerCallback)
            mNotificationManager.cancel(NOTIFICATION_ID)
            service.stopForeground(true)
        }
    }

    /**
     * Shows new metadata of the item that plays, such as a live radio's song.
     */
    fun updateMetadata(metadata: MediaMetadataCompat) {
        // Before a start the metadata is only stored, and startNotification then replaces it with
        // the controller's.
        mMetadata = metadata
        repost()
    }

    private fun repost() {
        // notify with the same id updates the shown notification in place, and setOnlyAlertOnce
        // keeps these updates silent.
        if (started) createNotification()?.let { mNotificationManager.notify(NOTIFICATION_ID, it) }
    }

    private fun createNotification(): Notification? {
        // Metadata is taken from the stored value first, then the subclass's custom one, then the
        // controller's. A missing playback state also yields no notification.
        val metadata = mMetadata ?: getCustomMetadata() ?: controller.metadata ?: return null
        if (mPlaybackState == null) return null
        // On API 26 and later a notification needs an existing channel, so the channel is ensured
        // before every build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) createNotificationChannel()

        val description = metadata.description
        val builder = NotificationCompat.Builder(service, CHANNEL_ID)
        // The compact view shows the action at the returned index, so it must point into the
        // actions just added. For previous, play/pause and next that index is 1.
        val playPauseIndex = addActions(builder)
        // setOngoing follows isPlayingBack, so the notification is marked ongoing only while
        // playing. VISIBILITY_PUBLIC shows its full content on the lock screen.
        builder
            .setStyle(
                MediaStyle()
                    .setShowActionsInCompactView(playPauseIndex)
                    .setMediaSession(service.sessionToken)
            )
            .setColor(getNotificationColor(service, android.R.attr.colorPrimary, Color.DKGRAY))
            .setSmallIcon(service.applicationInfo.icon)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOnlyAlertOnce(true)
            .setOngoing(isPlayingBack())
            .setContentIntent(createContentIntent(description))
            .setContentTitle(description.title)
            .setContentText(description.subtitle)
        // builder.build() below runs before any bitmap arrives, so artwork has to be applied to
        // the builder and posted later by the subclass.
        description.iconUri?.toString()?.let { fetchBitmapFromURLAsync(it, builder) }
        return builder.build()
    }

    /**
     * Adds the buttons and returns the index of play/pause among them.
     */
    protected abstract fun addActions(notificationBuilder: NotificationCompat.Builder): Int

    protected abstract fun fetchBitmapFromURLAsync(bitmapUrl: String, builder: NotificationCompat.Builder)

    protected abstract fun getNotificationColor(context: Context, attribute: Int, defaultColor: Int): Int

    protected abstract fun isPlayingBack(): Boolean

    protected abstract fun createContentIntent(description: MediaDescriptionCompat?): PendingIntent

    /**
     * Creates the channel [CHANNEL_ID]; called on API 26 and later only.
     */
    protected abstract fun createNotificationChannel()

    /**
     * Metadata shown when no other has been given yet.
     */
    protected open fun getCustomMetadata(): MediaMetadataCompat? = null

    protected open fun getRequestCode(): Int = 0

    companion object {
        /**
         * startForeground, notify and cancel all use this id, so they act on one notification.
         * startForeground does not accept 0 as an id.
         */
        const val NOTIFICATION_ID = 412
        /**
         * Every build targets this channel, so createNotificationChannel must create it under
         * exactly this id.
         */
        const val CHANNEL_ID = "cr.radio.android.uamp.MUSIC_CHANNEL_ID"
    }
}
