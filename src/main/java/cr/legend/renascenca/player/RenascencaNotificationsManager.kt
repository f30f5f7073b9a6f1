/*
 * Builds the media notification for the radio service on top of MediaNotificationManager by
 * overriding its hooks for buttons, artwork, colour, content intent and channel. Button choice
 * reads the inherited mPlaybackState. Playing status, queue size and current metadata come from
 * the PlaybackQueueManager singleton. addActions lays out previous, play/pause and next buttons
 * and reports where play/pause landed. fetchBitmapFromURLAsync later reposts the same builder once
 * the artwork arrives.
 */
package cr.legend.renascenca.player

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.RemoteException
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import cr.legend.base.framework.utils.BuildUtils
import cr.legend.internal.player.service.MediaNotificationManager
import cr.legend.internal.player.service.RadioService
import cr.legend.renascenca.R
import cr.legend.renascenca.ui.main.MainActivity

/**
 * Media notification for the radio service: playback actions, artwork,
 * notification channel and content intent.
 */
class RenascencaNotificationsManager
@Throws(RemoteException::class)
constructor(private val mService: RadioService) : MediaNotificationManager(mService) {

    /**
     * This method have the logic('when' for previous and next) to show the right icon
     * to each media player state
     */
    override fun addActions(notificationBuilder: NotificationCompat.Builder): Int {
        Log.d(TAG, "updatePlayPauseAction")

        // Stays 0 unless a previous button is added ahead of play/pause.
        var playPauseActionIndex = 0

        // Skip actions are only offered for playlists
        var stateActions =
            if (isPlaylist()) {
                // Both skip flags are forced on here, so a playlist always gets both buttons
                // whatever the session reports; the !! throws if mPlaybackState is still null.
                mPlaybackState!!.actions or (
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        )
            } else {
                // ANDing the two distinct skip flags gives 0, so stateActions becomes 0 and
                // neither skip button is added.
                mPlaybackState!!.actions and (
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        )
            }

        if (stateActions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS != 0L) {
            notificationBuilder.addAction(
                R.drawable.exo_controls_previous,
                mService.getString(R.string.notification_previous),
                mPreviousIntent
            )
            // Previous sits at index 0, which pushes play/pause to index 1.
            playPauseActionIndex = 1
        }

        val label: String
        val icon: Int
        val intent: PendingIntent?

        if (mPlaybackState!!.state == PlaybackStateCompat.STATE_PLAYING) {
            label = mService.getString(R.string.notification_stop)
            icon = R.drawable.exo_controls_pause
            intent = mPauseIntent
        } else {
            label = mService.getString(R.string.notification_play)
            icon = R.drawable.exo_controls_play
            intent = mPlayIntent
        }

        val action = NotificationCompat.Action(icon, label, intent)
        notificationBuilder.addAction(action)

        // If skip to next action is enabled
        if (stateActions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L) {
            notificationBuilder.addAction(
                R.drawable.exo_controls_next,
                mService.getString(R.string.notification_next),
                mNextIntent
            )
        }

        // Index of play/pause among the actions added above, so the caller can refer to that
        // button.
        return playPauseActionIndex
    }

    /**
     * Whether the playback queue holds more than one item
     */
    private fun isPlaylist(): Boolean {
        return PlaybackQueueManager.getSingleton().hasMultiple()
    }

    /**
     * This method uses the Glide library to retrieve a 300x300 version of the Bitmap asynchronously
     * and shows it as the notification's large icon.
     */
    override fun fetchBitmapFromURLAsync(bitmapUrl: String, builder: NotificationCompat.Builder) {
        // Loaded with the service as context; the 300x300 target size plus centerCrop fills a
        // square icon without distortion.
        Glide.with(mService)
            .asBitmap()
            .load(bitmapUrl)
            .centerCrop()
            .into(object : CustomTarget<Bitmap>(300, 300) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    builder.setLargeIcon(resource)
                    // Reposts the notification under its id once the artwork has loaded. The
                    // builder already holds the rest of the content.
                    mNotificationManager.notify(NOTIFICATION_ID, builder.build())
                }

                // No placeholder is applied on clear; on a failed load nothing is reposted, so the
                // notification keeps whatever large icon it already had.
                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
    }

    override fun getNotificationColor(context: Context, attribute: Int, defaultColor: Int): Int {
        // attribute and defaultColor are ignored; the theme primary colour is always returned.
        return ContextCompat.getColor(context, R.color.themeColorPrimary)
    }

    override fun isPlayingBack(): Boolean {
        // Reads the queue manager's state, not mPlaybackState, so the two can differ briefly.
        return PlaybackQueueManager.getSingleton().state == PlaybackStateCompat.STATE_PLAYING
    }

    override fun createContentIntent(description: MediaDescriptionCompat?): PendingIntent {
        // description is ignored; every notification opens the same screen.
        val openPlayerIntent = Intent(mService, MainActivity::class.java)
        // SINGLE_TOP reuses a MainActivity already on top instead of stacking a new one.
        openPlayerIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        openPlayerIntent.action = Intent.ACTION_VIEW
        openPlayerIntent.data = Uri.Builder().scheme(mService.resources.getString(R.string.dp_string))
            .authority("player").build()
        // Uses request code 100; immutable from Marshmallow on, otherwise any earlier intent with
        // the same code is cancelled and replaced.
        return PendingIntent.getActivity(
            mService,
            getRequestCode(),
            openPlayerIntent,
            if (BuildUtils.hasMarshmallow()) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_CANCEL_CURRENT
        )
    }

    override fun createNotificationChannel() {
        // The channel is only built when none exists yet under this id.
        if (mNotificationManager.getNotificationChannel("cr.radio.android.uamp.MUSIC_CHANNEL_ID") == null) {
            // The user-visible name of the channel.
            val name = mService.getString(R.string.notification_channel_name)

            // The user-visible description of the channel.
            val description = mService.getString(R.string.notification_channel_description)

            // Low importance posts without sound, fitting a notification refreshed on every
            // playback change.
            val importance = NotificationManager.IMPORTANCE_LOW

            val mChannel = NotificationChannel("cr.radio.android.uamp.MUSIC_CHANNEL_ID", name, importance)

            // Configure the notification channel.
            mChannel.description = description

            // Full content is shown on the lock screen, and no launcher badge is added.
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            mChannel.setShowBadge(false)

            mNotificationManager.createNotificationChannel(mChannel)
        }
    }

    override fun getCustomMetadata(): MediaMetadataCompat? {
        // Metadata of the queue's current item, or null when nothing is current.
        return PlaybackQueueManager.getSingleton().current ?: return null
    }

    override fun getRequestCode(): Int {
        return REQUEST_CODE
    }

    companion object {

        private const val REQUEST_CODE = 100

        private const val TAG = "RenascencaNotifMng"
    }
}
