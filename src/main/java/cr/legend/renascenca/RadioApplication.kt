/*
 * Sets up process-wide services once per process in onCreate, in a fixed order: the default event
 * bus, the sign-in SDK, the analytics trackers followed by the saved or default opt-in choices,
 * the push channel and handler, the push registration work, and the remote strings. The class
 * keeps no state of its own beyond the two sign-in settings.
 */
package cr.legend.renascenca

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import cr.legend.renascenca.notifications.PushRegistrationIntentService
import cr.legend.renascenca.notifications.RadioNotificationsHandler
import cr.legend.renascenca.ui.optin.OptInHandler
import cr.legend.renascenca.utils.analytics.AnalyticsFacade
import cr.legend.renascenca.utils.analytics.FirebaseAnalyticsTrackerImpl
import cr.legend.renascenca.utils.analytics.GemiusAudienceImpl
import cr.legend.renascenca.utils.gigya.GigyaSDKWrapper
import cr.legend.renascenca.utils.i18n.TPI18nManager
import org.greenrobot.eventbus.EventBus

/**
 * The process start: sets up what the app's classes expect before any screen opens. Everything
 * global is set up here, not in the splash, because the maintenance screen returns straight to
 * MainActivity.
 */
open class RadioApplication : Application() {

    /**
     * The sign-in key and domain, read only by the initializeSDK call in onCreate.
     */
    companion object {
        // Placeholders: the sign-in service's key and data centre are not part of the code.
        private const val GIGYA_API_KEY = "YOUR_GIGYA_API_KEY"
        private const val GIGYA_API_DOMAIN = "YOUR_GIGYA_API_DOMAIN"
    }

    override fun onCreate() {
        super.onCreate()
        // The subscribers' methods come from the generated index rather than by reflection.
        EventBus.builder().addIndex(MyEventBusIndex()).installDefaultEventBus()
        GigyaSDKWrapper.initializeSDK(this, GIGYA_API_KEY, GIGYA_API_DOMAIN)

        // The trackers first, then the stored (or default) opt-in choices applied to them.
        AnalyticsFacade.addTrackers(FirebaseAnalyticsTrackerImpl(this), GemiusAudienceImpl(this))
        OptInHandler.refreshOptInOptions(this)

        // Pushes are shown on their own channel, which has to exist from Android 8 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // getSystemService(Class) and NotificationChannel both need API 26, the level tested
            // above; creating a channel whose id already exists only updates its name and keeps
            // the user's settings for it.
            getSystemService(NotificationManager::class.java).createNotificationChannel(NotificationChannel(
                getString(R.string.push_notif_general_channel_id),
                getString(R.string.title_notifications),
                NotificationManager.IMPORTANCE_DEFAULT
            ))
        }
        RadioNotificationsHandler(this).initialize(this)
        // The push registration with the hub follows the user's channels.
        PushRegistrationIntentService.enqueueWork(this, PushRegistrationIntentService.ACTION_GET_CATEGORIES)

        // The remote strings: fetched in the background, read from the cache meanwhile.
        TPI18nManager.getI18nInstance(this)
    }
}
