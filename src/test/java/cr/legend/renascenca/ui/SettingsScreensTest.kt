/*
 * Drives the settings page, the second page of the profile tab, under Robolectric against the
 * server that ApiStandIn.use sets up. settings launches the main activity, opens the profile tab
 * and selects its settings page. tap clicks a row and advances the main looper clock so that the
 * next tap is not dropped. Rows that open web pages are checked through the WebView's last loaded
 * URL. Rows that start activities are checked through the shadow's next started intent, which
 * opened builds into the activity. signedIn registers and logs in a fresh user for the tests that
 * need one.
 */
package cr.legend.renascenca.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.ViewFlipper
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.ApiStandIn
import cr.legend.renascenca.dao.UserDAO
import cr.legend.renascenca.dao.awaitEvent
import cr.legend.renascenca.dao.events.LoginEvent
import cr.legend.renascenca.dao.events.RegisterEvent
import cr.legend.renascenca.dao.models.Gender
import cr.legend.renascenca.dao.models.UserBasicInfoModel
import cr.legend.renascenca.idle
import cr.legend.renascenca.launchMain
import cr.legend.renascenca.shownView
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.ui.main.profile.user.notifications.NotificationsPreferencesActivity
import cr.legend.renascenca.ui.main.profile.user.protection.DataProtectionActivity
import cr.legend.renascenca.ui.webview.GigyaWebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The settings, the second page of the profile tab. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * UserDAO.getInstance is called on every read, and the tests use what it returns for the
     * current context.
     */
    private val dao get() = UserDAO.getInstance(context)

    @Before
    fun setUp() {
        ApiStandIn.use(context)
    }

    private fun signedIn() {
        val email = "rui.${System.nanoTime()}@example.com"
        awaitEvent<RegisterEvent> { dao.register(UserBasicInfoModel("Rui", "Lopes", email, 1, 2, 1980, "secret1", Gender.MALE)) }
        // An errorCode of 0 from the LoginEvent is what this test treats as a successful login.
        assertEquals(0, awaitEvent<LoginEvent> { dao.login(email, "secret1") }.errorCode)
    }

    /** The main screen on the profile tab's settings page. */
    private fun settings(): MainActivity = launchMain().get().also {
        it.findViewById<View>(R.id.navigation_profile).performClick()
        idle()
        it.shownView<TabLayout>(R.id.profile_tabs).getTabAt(1)!!.select()
        idle()
    }

    /** Taps [id] past the click debounce. */
    private fun MainActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        // Moving the clock 600 ms also lets the looped taps in the web-page test count as separate
        // taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    private inline fun <reified A : android.app.Activity> MainActivity.opened(): A {
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(A::class.java.name, intent.component!!.className)
        // Builds the started activity from the very intent the click produced, then idles so that
        // its first loads have run.
        return Robolectric.buildActivity(A::class.java, intent).setup().get().also { idle() }
    }

    @Test
    fun termsPrivacyAndContactsOpenInTheWebView() {
        val main = settings()
        for ((row, page) in listOf(R.id.settings_terms to "termos-e-condicoes", R.id.settings_privacy to "politica-de-privacidade",
                R.id.settings_publisher_contacts to "transparencia")) {
            main.tap(row)
            val web = main.supportFragmentManager.fragments.filterIsInstance<GigyaWebViewFragment>().single()
            assertEquals("https://radio.example/$page", shadowOf(web.requireView().findViewById<WebView>(R.id.webview_content)).lastLoadedUrl)
            // Removing the fragments after each row keeps only one GigyaWebViewFragment, so
            // single() finds the next row's page.
            main.removeAllFragments()
            idle()
        }
    }

    @Test
    fun rateAppLeadsToTheStorePage() {
        val main = settings()
        main.tap(R.id.settings_rate_app)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.endsWith("details?id=${main.packageName}"))
    }

    @Test
    fun dataProtectionOpens() {
        signedIn()
        val main = settings()
        main.tap(R.id.settings_data_protection)
        assertFalse(main.opened<DataProtectionActivity>().isFinishing)
    }

    @Test
    fun logoutAfterConfirmationAndTheUserPagePromotesSignIn() {
        signedIn()
        val main = settings()
        main.tap(R.id.settings_logout)
        // Logout asks for confirmation first, so the user stays logged in until the dialog's ok
        // button is clicked.
        assertTrue(dao.isUserLoggedIn)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_button).performClick()
        idle()
        assertFalse(dao.isUserLoggedIn)
        assertFalse(main.findViewById<View>(R.id.settings_logout).isShown)
        main.shownView<TabLayout>(R.id.profile_tabs).getTabAt(0)!!.select()
        idle()
        // After logout the logout row is hidden, and the user page's flipper shows child 0.
        assertEquals(0, main.shownView<ViewFlipper>(R.id.flipper).displayedChild)
    }

    @Test
    fun theOptInSwitchesAreKept() {
        // Each settings() call launches a new activity. Reading the same checked state in a second
        // launch shows that the choice outlives the first activity.
        val chosen = settings().findViewById<CompoundButton>(R.id.checkbox_analytics).run { performClick(); isChecked }
        assertEquals(chosen, settings().findViewById<CompoundButton>(R.id.checkbox_analytics).isChecked)
    }

    @Test
    fun notificationPreferencesShowTheLoginPromptWhenSignedOut() {
        val main = settings()
        main.tap(R.id.settings_notifications_container)
        val preferences = main.opened<NotificationsPreferencesActivity>()
        // Signed out, the notification preferences open with their flipper on child 2.
        assertEquals(2, preferences.findViewById<ViewFlipper>(R.id.notification_preferences_flipper).displayedChild)
    }
}
