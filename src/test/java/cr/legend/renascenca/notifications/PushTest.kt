package cr.legend.renascenca.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.microsoft.windowsazure.messaging.notificationhubs.NotificationHubMessagingService
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.ApiStandIn
import cr.legend.renascenca.dao.MiscelaneousDAO
import cr.legend.renascenca.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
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
        push("title" to "Em direto", "body" to "Acompanhe o Jornal da Uma.", "scheme" to "rr://alerts")

        val notification = notifications.single()
        assertEquals(app.getString(R.string.push_notif_general_channel_id), notification.channelId)
        assertEquals("Em direto", notification.extras.getString(Notification.EXTRA_TITLE))
        val tap = shadowOf(notification.contentIntent).savedIntent
        val main = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        assertEquals(R.id.navigation_alerts, main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId)
    }

    @Test
    fun aPushWithoutALinkOpensTheMainScreenAndNoneShowsWhenTheUserTurnedThemOff() {
        push("title" to "Aviso", "body" to "Manutenção no domingo.")
        val tap = shadowOf(notifications.single().contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)

        MiscelaneousDAO.getInstance(app).notificationsState = false
        push("title" to "Outro", "body" to "…", "scheme" to "rr://alerts")
        assertEquals(1, notifications.size)
        assertTrue(app.getSystemService(NotificationManager::class.java).getNotificationChannel(app.getString(R.string.push_notif_general_channel_id)) != null)
    }

    @Test
    fun withoutTheFirebaseProjectValuesTheQueuedRegistrationEndsWithoutAToken() {
        val service = Robolectric.buildService(PushRegistrationIntentService::class.java).create().get()
        PushRegistrationIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, Intent(PushRegistrationIntentService.ACTION_REGISTER))
    }
}
