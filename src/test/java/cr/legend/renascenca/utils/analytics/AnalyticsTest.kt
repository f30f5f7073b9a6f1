package cr.legend.renascenca.utils.analytics

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.test.core.app.ApplicationProvider
import com.gemius.sdk.audience.AudienceEvent
import com.gemius.sdk.audience.BaseEvent
import com.google.firebase.analytics.FirebaseAnalytics
import cr.legend.renascenca.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** What the real Firebase SDK logged (tag FA), waited for up to 10 s: it works on its own thread. */
    private fun firebaseLogged(text: String): Boolean {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (ShadowLog.getLogsForTag("FA").any { text in it.msg }) return true
            Thread.sleep(100)
        }
        return false
    }

    // Firebase keeps one measurement instance per process, bound to the first Application, so
    // both jobs run in one test.
    @Test
    fun screensReachBothTrackersAndEachFollowsItsOptIn() {
        ShadowLog.setLoggable("FA", Log.VERBOSE)
        AudienceEvent.getSentEvents().clear()
        // as the Application starts: both trackers, then the stored opt-in choices (analytics on,
        // Marktest on by default) as OptInHandler.refreshOptInOptions applies them
        AnalyticsFacade.addTrackers(FirebaseAnalyticsTrackerImpl(app), GemiusAudienceImpl(app))
        FirebaseAnalytics.getInstance(app).setAnalyticsCollectionEnabled(true)
        GemiusAudienceImpl.setCollectionEnabled(true)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        activity.sendScreenName("Home")
        activity.sendEvent(R.string.analytics_event_navigation_back, R.string.analytics_category_navigation,
            R.string.analytics_action_click, R.string.analytics_event_label_navigation_back, "v")
        assertTrue(firebaseLogged("Logging screen view with name, class: Home"))
        val (screen, action) = AudienceEvent.getSentEvents()
        assertEquals(BaseEvent.EventType.FULL_PAGEVIEW, screen.eventType)
        assertEquals(mapOf("name" to "Home", "gA" to "Home"), screen.extraParameters)
        assertEquals(BaseEvent.EventType.ACTION, action.eventType)
        assertEquals(app.getString(R.string.analytics_category_navigation), action.extraParameters["category"])

        // analytics opted out: Firebase drops the screen view; Gemius goes on until Marktest is off
        FirebaseAnalytics.getInstance(app).setAnalyticsCollectionEnabled(false)
        activity.sendScreenName("Search")
        assertTrue(firebaseLogged("Event not sent since app measurement is disabled"))
        assertEquals("Search", AudienceEvent.getSentEvents().last().extraParameters["name"])
        GemiusAudienceImpl.setCollectionEnabled(false)
        activity.sendBackEvent()
        assertEquals(3, AudienceEvent.getSentEvents().size)
    }
}
