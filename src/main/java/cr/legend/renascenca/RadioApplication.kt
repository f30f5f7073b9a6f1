package cr.legend.renascenca

import android.app.Application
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
    }
}
