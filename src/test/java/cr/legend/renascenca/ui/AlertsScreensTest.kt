/*
 * Checks the alerts tab, the settings reached from its menu and the notification preferences
 * screen, all against data from ApiStandIn. The h1600dp qualifier gives a tall window, so the
 * RecyclerView has room to lay out every alert row the tests count. `alerts()` sets the read time,
 * launches MainActivity, opens the tab and collects the row views found by walking the view tree
 * with `all()`. The preferences test signs an account in first and reopens the screen to read back
 * what was saved.
 */
package cr.legend.renascenca.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.ApiStandIn
import cr.legend.renascenca.dao.NotificationsConsentDAO
import cr.legend.renascenca.dao.UserDAO
import cr.legend.renascenca.dao.awaitEvent
import cr.legend.renascenca.dao.events.LoginEvent
import cr.legend.renascenca.dao.events.RegisterEvent
import cr.legend.renascenca.dao.models.Gender
import cr.legend.renascenca.dao.models.UserBasicInfoModel
import cr.legend.renascenca.idle
import cr.legend.renascenca.launchMain
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.ui.main.podcasts.detail.PodcastDetailFragment
import cr.legend.renascenca.ui.main.profile.user.notifications.NotificationsPreferencesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The alerts tab, the settings and the notification preferences, from the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class AlertsScreensTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun setUp() {
        ApiStandIn.use(app)
    }

    private val MainActivity.navigation get() = findViewById<BottomNavigationView>(R.id.navigation)

    /**
     * Depth-first walk that returns the view itself followed by every descendant.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /** Opens the alerts tab; the alert rows shown, read since 1000 minutes ago. */
    private fun alerts(): Pair<MainActivity, List<View>> {
        // Sets the read time 1000 minutes back, so alerts newer than that count as unread and give
        // the tab a badge.
        NotificationsConsentDAO.getInstance(app).setDateTimeRead(System.currentTimeMillis() - 1000 * 60_000L)
        val main = launchMain().get()
        // The badge must be there before the tab is opened; the first test checks that opening the
        // tab removes it.
        assertNotNull(main.navigation.getBadge(R.id.navigation_alerts))
        main.findViewById<View>(R.id.navigation_alerts).performClick()
        idle()
        // Several RecyclerViews may share the id list, so only the one on screen is taken.
        val list = main.window.decorView.all().filterIsInstance<RecyclerView>().single { it.id == R.id.list && it.isShown }
        // Rows are direct children of the list that contain an unread marker; nested views also
        // holding it are excluded by the parent check.
        return main to list.all().filter { it.findViewById<View>(R.id.unread_circle) != null && it.parent == list }
    }

    private val View.title get() = findViewById<TextView>(R.id.title).text.toString()

    @Test
    fun theAlertsTabListsTheAlertsWithTheUnreadOnesMarkedAndClearsTheBadge() {
        val (main, rows) = alerts()
        assertNull(main.navigation.getBadge(R.id.navigation_alerts))
        // Alerts come in list order. Only the first two are newer than the read time set in
        // `alerts()` and show the unread circle.
        assertEquals(listOf("Última hora" to true, "Em direto" to true, "Novo episódio" to false, "Desporto" to false, "Aviso" to false),
            rows.map { it.title to it.findViewById<View>(R.id.unread_circle).isVisible })
    }

    @Test
    fun tappingAnAlertOpensTheScreenItLinksTo() {
        val (main, rows) = alerts()
        rows.single { it.title == "Novo episódio" }.performClick()
        idle()
        // The linked alert switches the bottom navigation to podcasts and opens that podcast's
        // detail.
        assertEquals(R.id.navigation_podcasts, main.navigation.selectedItemId)
        val detail = main.supportFragmentManager.fragments.filterIsInstance<PodcastDetailFragment>().single().requireView()
        assertEquals("As Três da Manhã", detail.findViewById<TextView>(R.id.podcast_title).text)
    }

    @Test
    fun theSettingsOfTheAlertsMenuStandAloneWithTheirToolbarAndTheSwitch() {
        val (main, _) = alerts()
        // The toolbar is found by the settings item it carries. That item is hidden, yet
        // performIdentifierAction still runs its action.
        val toolbar = main.window.decorView.all().filterIsInstance<Toolbar>().first { it.menu.findItem(R.id.settings) != null }
        assertFalse(toolbar.menu.findItem(R.id.settings).isVisible)
        toolbar.menu.performIdentifierAction(R.id.settings, 0)
        idle()
        val settings = main.supportFragmentManager.findFragmentByTag("SettingsFragment")!!.requireView()
        assertEquals(main.getString(R.string.settings_title), settings.findViewById<TextView>(R.id.toolbar_title).text)
        // The settings screen shows the notification switch on; the notifications container and
        // the logout row stay hidden.
        assertTrue(settings.findViewById<SwitchCompat>(R.id.notification_preferences_switch).run { isShown && isChecked })
        assertFalse(settings.findViewById<View>(R.id.settings_notifications_container).isShown)
        assertFalse(settings.findViewById<View>(R.id.settings_logout).isShown)
    }

    @Test
    fun thePreferencesSaveTheAppSwitchAndAChannelAndReadThemBack() {
        val dao = UserDAO.getInstance(app)
        val email = "ana.${System.nanoTime()}@example.com"
        // Registers and logs in first, so the preferences are saved against an account.
        awaitEvent<RegisterEvent> { dao.register(UserBasicInfoModel("Ana", "Silva", email, 3, 4, 1990, "secret1", Gender.FEMALE)) }
        awaitEvent<LoginEvent> { dao.login(email, "secret1") }

        // Each call builds a fresh activity, so the second one shows only what was saved.
        fun open() = Robolectric.buildActivity(NotificationsPreferencesActivity::class.java).setup().get().also { idle() }
        fun NotificationsPreferencesActivity.switch(text: String) =
            window.decorView.all().filterIsInstance<SwitchCompat>().single { it.text == text }
        val preferences = open()
        // Turns the app-wide switch off and the desporto channel on; the other channels are left
        // as they were.
        preferences.findViewById<SwitchCompat>(R.id.notification_preferences_main).performClick()
        preferences.switch("desporto").performClick()
        preferences.findViewById<View>(R.id.notifications_preferences_submit).performClick()
        idle()

        val again = open()
        assertFalse(again.findViewById<SwitchCompat>(R.id.notification_preferences_main).isChecked)
        assertTrue(again.switch("desporto").isChecked)
        assertTrue(again.switch("ultima_hora").isChecked)
        // ultima_hora reads back on and economia off without being touched, so they keep their
        // earlier state.
        assertFalse(again.switch("economia").isChecked)
    }
}
