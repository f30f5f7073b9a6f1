/*
 * Receives Azure Notification Hub pushes and turns each one into a system notification. initialize
 * sets this object as the hub's listener and starts the hub. onPushNotificationReceived checks the
 * user's notification setting, then sendNotification reads title, body, scheme and sound from the
 * message data, picks an intent to open on tap, and builds and posts the notification.
 * Notification ids come from a counter shared by all instances, so each push gets a new id and
 * does not replace the one before it.
 */
package cr.legend.renascenca.notifications

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.microsoft.windowsazure.messaging.notificationhubs.NotificationHub
import com.microsoft.windowsazure.messaging.notificationhubs.NotificationListener
import com.microsoft.windowsazure.messaging.notificationhubs.NotificationMessage
import cr.legend.base.framework.utils.BuildUtils
import cr.legend.base.framework.utils.PackageUtils
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.MiscelaneousDAO
import cr.legend.renascenca.ui.main.MainActivity
import java.util.concurrent.atomic.AtomicInteger

class RadioNotificationsHandler(private val context: Context) : NotificationListener {

    /**
     * The listener is set before start, so it is already in place when the hub begins delivering;
     * any failure is only logged.
     */
    fun initialize(application: Application) {

        try {
            val connectionString = "Endpoint=sb://notificationhub.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=<SHARED_ACCESS_KEY>"
            NotificationHub.setListener(this)
            NotificationHub.start(application, "<NOTIFICATION_HUB_NAME>", connectionString)
            Log.d("NotificationHub", "Initialization successful")
        } catch (e: Exception) {
            Log.e("NotificationHub", "Initialization failed: " + e.message)
        }
    }

    /**
     * Uses the context passed to the constructor, not ctx; a null message or a message with no
     * data map posts nothing.
     */
    override fun onPushNotificationReceived(ctx: Context?, message: NotificationMessage?) {
        val enabled = MiscelaneousDAO.getInstance(context).notificationsState
        if (!enabled) {
            Log.w(javaClass.simpleName, "We got a new message but it will not be shown because user has disabled them in settings.")
            return
        }

        message?.data?.let { map ->
            sendNotification(context, map)
        }
    }

    private fun sendNotification(ctx: Context, map: Map<String, String>) {
        val title = map[PUSH_BUNDLE_TITLE]
        val body = map[PUSH_BUNDLE_MESSAGE]
        val scheme = map[PUSH_BUNDLE_SCHEME]
        val sound = map[PUSH_BUNDLE_SOUND]
        val intent = getIntent(ctx, scheme)
        val notificationBuilder: Notification = buildNotification(ctx, intent, title, body, sound)
        notificationBuilder.apply {
            // Adds auto-cancel and LED flags to the built Notification itself, on top of what the
            // builder set.
            this.flags = this.flags or NotificationCompat.FLAG_AUTO_CANCEL or NotificationCompat.FLAG_SHOW_LIGHTS
        }
        val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Each read of id advances the shared counter, so this call gets a fresh id.
        notificationManager.notify(id, notificationBuilder)
    }

    private fun getIntent(context: Context, scheme: String?): Intent {
        var intent: Intent
        if (scheme != null) {
            shouldAddSlash(scheme)
            intent = Intent().apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse(scheme)
            }
            // When PackageUtils.isIntentSupported returns false for the scheme URI, the tap opens
            // MainActivity instead.
            if (!PackageUtils.isIntentSupported(context, intent)) {
                intent = generateFallbackIntent(context)
            }
        } else {
            intent = generateFallbackIntent(context)
        }
        // With FLAG_ACTIVITY_CLEAR_TOP, an instance of the target activity already in the task is
        // brought forward and the activities above it are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return intent
    }

    private fun buildNotification(context: Context, intent: Intent, title: String?, message: String?, sound: String?): Notification {
        // Every notification uses request code 0. Intents that differ only in extras can resolve
        // to the same PendingIntent; a different scheme URI or target component gives a separate
        // one. It is immutable when BuildUtils.hasMarshmallow() is true and one-shot otherwise.
        val contentIntent = PendingIntent.getActivity(context, 0, intent,
            when {
                BuildUtils.hasMarshmallow() -> PendingIntent.FLAG_IMMUTABLE
                else -> PendingIntent.FLAG_ONE_SHOT
            })

        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.bigText(message)

        // Posts to the channel whose id is stored in the push_notif_general_channel_id string
        // resource.
        val notificationBuilder = NotificationCompat.Builder(context, context.getString(R.string.push_notif_general_channel_id))
                .setStyle(bigTextStyle)
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setLights(ContextCompat.getColor(context, R.color.notification_led_color), NOTIFICATION_LED_TIME_ON_MS, NOTIFICATION_LED_TIME_OFF_MS)
                .setColor(ContextCompat.getColor(context, R.color.notification_color))
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
                .setContentIntent(contentIntent)

        // Only whether sound is present matters: "sound":"bell" and "sound":"x" both play the
        // default notification ringtone, and an absent or empty value gives vibration only.
        if (!TextUtils.isEmpty(sound)) {
            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE)
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        } else {
            notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE)
        }

        return notificationBuilder.build()
    }

    private fun generateFallbackIntent(ctx: Context): Intent {
        return Intent(ctx, MainActivity::class.java)
    }

    private fun shouldAddSlash(uri: String?): Boolean {
        return if (uri != null) {
            //add final slash
            uri.lastOrNull() != '/'
        } else {
            true
        }
    }

    /**
     * The first id is 512313, since the counter starts at NOTIFICATION_ID and increments before
     * returning. It wraps to negative values after Int.MAX_VALUE; NOTIFICATION_ID is returned only
     * if the increment throws.
     */
    private val id: Int
        get() {
            var id: Int = NOTIFICATION_ID
            try {
                id = KEY_ID.incrementAndGet()
            } catch (ignored: Exception) {
            }
            return id
        }

    companion object {
        private const val NOTIFICATION_ID = 512312
        // Key for push notification sound
        private const val PUSH_BUNDLE_SOUND = "sound"
        // Key for push notification title
        private const val PUSH_BUNDLE_TITLE = "title"
        // Key for push notification body/message
        private const val PUSH_BUNDLE_MESSAGE = "body"
        // Key for push notification scheme extra
        const val PUSH_BUNDLE_SCHEME = "scheme"
        private const val NOTIFICATION_LED_TIME_ON_MS = 500
        private const val NOTIFICATION_LED_TIME_OFF_MS = 1000
        /**
         * Lives in the companion, so all handler instances in the process share one counter.
         */
        private val KEY_ID = AtomicInteger(NOTIFICATION_ID)
    }

}
