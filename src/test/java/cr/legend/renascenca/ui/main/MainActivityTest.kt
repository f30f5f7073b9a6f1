package cr.legend.renascenca.ui.main

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import apistub.ApiServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.ApiStandIn
import cr.legend.renascenca.dao.NotificationsConsentDAO
import cr.legend.renascenca.idle
import cr.legend.renascenca.launchMain
import cr.legend.renascenca.ui.maintenance.ServerUnderMaintenanceActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var server: ApiServer

    @Before
    fun setUp() {
        server = ApiStandIn.use(ApplicationProvider.getApplicationContext())
    }

    @After
    fun tearDown() = server.setMaintenance(false)

    private val MainActivity.navigation get() = findViewById<BottomNavigationView>(R.id.navigation)

    @Test
    fun startsIntoTheMainScreenWithItsNavigationAndTheUnreadAlertsBadge() {
        val controller = launchMain()
        val activity = controller.get()
        assertTrue(activity.isNavigationVisible())
        assertEquals(5, activity.navigation.menu.size())
        assertEquals(R.id.navigation_news, activity.navigation.selectedItemId)
        assertNotNull(activity.navigation.getBadge(R.id.navigation_alerts))

        // alerts read since: the badge goes when the screen comes back
        NotificationsConsentDAO.getInstance(activity).setDateTimeRead(System.currentTimeMillis())
        controller.pause().resume()
        idle()
        assertNull(activity.navigation.getBadge(R.id.navigation_alerts))
    }

    @Test
    fun theFirstStartAsksForTheOptInChoicesOnce() {
        val activity = launchMain().get()
        val dialog = activity.supportFragmentManager.findFragmentByTag(MainPresenter.OPT_IN_DIALOG_TAG) as DialogFragment
        dialog.dialog!!.findViewById<View>(R.id.ok_button).performClick()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(MainPresenter.OPT_IN_DIALOG_TAG))
        assertNull(launchMain().get().supportFragmentManager.findFragmentByTag(MainPresenter.OPT_IN_DIALOG_TAG))
    }

    @Test
    fun aTabTapShowsThatTab() {
        val activity = launchMain().get()
        activity.findViewById<View>(R.id.navigation_podcasts).performClick()
        assertEquals(R.id.navigation_podcasts, activity.navigation.selectedItemId)
    }

    @Test
    fun deepLinksAndTheEndOfARegistrationOpenTheirTabsAndOtherLinksOpenOutside() {
        val controller = launchMain()
        val activity = controller.get()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("rr://programs"))
        assertEquals(MainActivity::class.java.name, activity.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        controller.newIntent(link)
        assertEquals(R.id.navigation_schedule, activity.navigation.selectedItemId)

        // the end of a registration returns to the profile
        controller.newIntent(Intent(activity, MainActivity::class.java).putExtra("isSocialLogin", true))
        assertEquals(R.id.navigation_profile, activity.navigation.selectedItemId)

        activity.handleDeepLink(Uri.parse("https://radio.example/page"), openIfCannotBind = true)
        assertEquals("https://radio.example/page", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun aPushedScreenClosesOnBack() {
        val activity = launchMain().get()
        activity.pushFragment(Fragment(), "pushed", addToBackStack = true)
        idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("pushed"))
        activity.onBackPressed()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("pushed"))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun maintenanceOpensItsScreenWhoseRetryReturnsWhenTheServerIsUp() {
        server.setMaintenance(true)
        val main = launchMain().get()
        val maintenanceIntent = shadowOf(main).nextStartedActivity
        assertEquals(ServerUnderMaintenanceActivity::class.java.name, maintenanceIntent.component!!.className)
        val maintenance = Robolectric.buildActivity(ServerUnderMaintenanceActivity::class.java, maintenanceIntent).setup().get()
        assertEquals("Estamos em manutenção", maintenance.findViewById<TextView>(R.id.maintenance_title).text)

        // without a button link from the server, the button retries the status
        val retry = Robolectric.buildActivity(ServerUnderMaintenanceActivity::class.java,
            Intent(main, ServerUnderMaintenanceActivity::class.java)).setup().get()
        retry.findViewById<View>(R.id.maintenance_button).performClick()
        idle()
        assertNotEquals(MainActivity::class.java.name, shadowOf(retry).nextStartedActivity?.component?.className)
        server.setMaintenance(false)
        retry.findViewById<View>(R.id.maintenance_button).performClick()
        idle()
        assertEquals(MainActivity::class.java.name, shadowOf(retry).nextStartedActivity.component!!.className)
    }
}
