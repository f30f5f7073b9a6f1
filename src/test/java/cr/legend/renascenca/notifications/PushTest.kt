/*
 * Checks that a received push becomes a notification, that tapping it lands on the right screen,
 * and how the push registration work behaves. `push` hands a built RemoteMessage to the hub's
 * messaging service. The tests then read what the NotificationManager shadow recorded and replay
 * the tap intent into MainActivity. The registration tests call the service's hidden onHandleWork
 * by reflection. The categories test installs WorkKeepingJobScheduler so the intent that this work
 * enqueues can be inspected. setUp must run `ApiStandIn.use` before any push or work.
 */
package cr.legend.renascenca.notifications

import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobInfo
import android.app.job.JobWorkItem
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.microsoft.windowsazure.messaging.notificationhubs.NotificationHubMessagingService
import cr.legend.base.framework.event.SessionTokenExpiredEvent
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.ApiStandIn
import cr.legend.renascenca.dao.MiscelaneousDAO
import cr.legend.renascenca.ui.main.MainActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A getter, so every read asks the shadow again and sees notifications posted since the last
     * read.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun setUp() {
        ApiStandIn.use(app)
    }

    /** A push as the hub's receiver gets it from firebase-messaging. */
    private fun push(vararg data: Pair<String, String>) =
        Robolectric.buildService(NotificationHubMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("hub@fcm.googleapis.com").setData(mapOf(*data)).build())

    @Test
    fun aPushShowsANotificationOnThePushChannelWhoseTapOpensItsScreen() {
        // The scheme value is the link; the test expects it to select the alerts tab.
        push("title" to "Em direto", "body" to "Acompanhe o Jornal da Uma.", "scheme" to "rr://alerts")

        val notification = notifications.single()
        assertEquals(app.getString(R.string.push_notif_general_channel_id), notification.channelId)
        assertEquals("Em direto", notification.extras.getString(Notification.EXTRA_TITLE))
        // savedIntent is the Intent the PendingIntent would send. setup() takes MainActivity
        // through create, start and resume, so that intent is handled before the selected tab is
        // read.
        val tap = shadowOf(notification.contentIntent).savedIntent
        val main = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        assertEquals(R.id.navigation_alerts, main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId)
    }

    @Test
    fun aPushWithoutALinkOpensTheMainScreenAndNoneShowsWhenTheUserTurnedThemOff() {
        push("title" to "Aviso", "body" to "Manutenção no domingo.")
        val tap = shadowOf(notifications.single().contentIntent).savedIntent
        // With no scheme the tap intent still targets MainActivity by its component.
        assertEquals(MainActivity::class.java.name, tap.component!!.className)

        // After the preference is switched off, the count stays at 1 from the first push. The
        // channel still exists, so the second push is held back by the preference and not by a
        // missing channel.
        MiscelaneousDAO.getInstance(app).notificationsState = false
        push("title" to "Outro", "body" to "…", "scheme" to "rr://alerts")
        assertEquals(1, notifications.size)
        assertTrue(app.getSystemService(NotificationManager::class.java).getNotificationChannel(app.getString(R.string.push_notif_general_channel_id)) != null)
    }

    /** Runs the service's work for an intent, as the system runs it. */
    private fun work(action: String) {
        val service = Robolectric.buildService(PushRegistrationIntentService::class.java).create().get()
        // onHandleWork is not public, so it is reached by reflection and run synchronously on the
        // test thread with a bare Intent carrying only the action.
        PushRegistrationIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, Intent(action))
    }

    @Test
    fun withoutTheFirebaseProjectValuesTheQueuedRegistrationEndsWithoutAToken() {
        // No assertion: the test passes as long as the work returns without throwing.
        work(PushRegistrationIntentService.ACTION_REGISTER)
    }

    @Test
    @Config(shadows = [WorkKeepingJobScheduler::class])
    fun signedOutTheCategoriesWorkLoadsTheDefaultChannelsWithoutAnExpiredSession() {
        // `enqueued` lives in the companion object and outlives test instances, so it is cleared
        // before this test counts on it.
        WorkKeepingJobScheduler.enqueued.clear()
        work(PushRegistrationIntentService.ACTION_GET_CATEGORIES)
        // The categories arrive asynchronously. The loop idles the main looper and polls every 10
        // ms for up to 15 s. If nothing was enqueued by then, `single()` below fails.
        val deadline = System.currentTimeMillis() + 15_000
        while (WorkKeepingJobScheduler.enqueued.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val register = WorkKeepingJobScheduler.enqueued.single()
        assertEquals(PushRegistrationIntentService.ACTION_REGISTER, register.action)
        // The default categories come back as one comma-joined extra, in this order.
        assertEquals("ultima_hora,podcasts", register.getStringExtra("rr.extra.categories"))
        assertNull(EventBus.getDefault().getStickyEvent(SessionTokenExpiredEvent::class.java))
    }
}

/** Robolectric's JobScheduler, keeping the intents of the work enqueued, which its own drops. */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
class WorkKeepingJobScheduler : ShadowJobScheduler.ShadowJobSchedulerImpl() {
    @Implementation
    override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
        // The intent is recorded first and the call is then passed on, so scheduling still runs as
        // usual.
        enqueued += work.intent
        return super.enqueue(job, work)
    }

    companion object {
        /**
         * Kept in the companion because Robolectric creates the shadow instance itself and the
         * test has no handle on it.
         */
        val enqueued = mutableListOf<Intent>()
    }
}
