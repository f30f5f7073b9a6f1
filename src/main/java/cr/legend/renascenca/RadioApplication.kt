package cr.legend.renascenca

import android.app.Application
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import cr.legend.renascenca.notifications.PushRegistrationIntentService
import cr.legend.renascenca.notifications.RadioNotificationsHandler
import cr.legend.renascenca.utils.analytics.AnalyticsFacade
import cr.legend.renascenca.utils.analytics.FirebaseAnalyticsTrackerImpl
import cr.legend.renascenca.utils.analytics.GemiusAudienceImpl

/**
 * The process start: sets up what the app's classes expect before any screen opens. Everything
 * global is set up here, not in the splash, because the maintenance screen returns straight to
 * MainActivity.
 */
class RadioApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AnalyticsFacade.addTrackers(FirebaseAnalyticsTrackerImpl(this), GemiusAudienceImpl(this))
        // Push: the hub's listener shows each push on its channel; the registration with the hub
        // follows the user's channels.
        RadioNotificationsHandler(this).initialize(this)
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder(getString(R.string.push_notif_general_channel_id), NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(getString(R.string.notifications_title))
                .build()
        )
        PushRegistrationIntentService.enqueueWork(this, PushRegistrationIntentService.ACTION_GET_CATEGORIES)
    }
}
