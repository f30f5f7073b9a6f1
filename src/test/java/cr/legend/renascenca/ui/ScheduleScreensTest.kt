/*
 * Drives the schedule tab, the programme screen and the authors screen of MainActivity under
 * Robolectric, against the server that ApiStandIn.use sets up. Tests reach a screen by tapping
 * navigation and rows or by deep links, and call idle() after each action. shown<F> returns the
 * view of the single fragment of type F and fails if there is none or more than one. texts
 * flattens the visible TextViews of a view in depth-first order, so the asserts compare what a
 * user would read. shownList and rows find and lay out the list of the resumed day page.
 */
package cr.legend.renascenca.ui

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import cr.legend.renascenca.R
import cr.legend.renascenca.shownView
import cr.legend.renascenca.dao.ApiStandIn
import cr.legend.renascenca.idle
import cr.legend.renascenca.launchMain
import cr.legend.renascenca.openLink
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.ui.main.news.details.NewsDetailFragment
import cr.legend.renascenca.ui.main.podcasts.detail.PodcastDetailFragment
import cr.legend.renascenca.ui.main.schedule.ScheduleFragment
import cr.legend.renascenca.ui.main.schedule.authors.AuthorsFragment
import cr.legend.renascenca.ui.main.schedule.list.ScheduleListFragment
import cr.legend.renascenca.ui.main.schedule.programme.ProgrammeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.LocalTime

@RunWith(RobolectricTestRunner::class)
class ScheduleScreensTest {

    @Before
    fun setUp() {
        ApiStandIn.use(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun theTabShowsTheDaysProgrammesWithTheOneOnAirAndAProgrammeOpensWithItsAuthorsAndRelatedContent() {
        val activity = launchMain().get()
        activity.findViewById<View>(R.id.navigation_schedule).performClick()
        idle()
        val tabs = activity.shownView<TabLayout>(R.id.tabs)
        assertEquals(7, tabs.tabCount)
        // The first tab is Monday. dayOfWeek runs from 1 for Monday to 7, so on a Wednesday (3)
        // tab 2 is selected.
        assertEquals(LocalDate.now().dayOfWeek.value - 1, tabs.selectedTabPosition)
        val rows = shownList(activity).rows()
        val starts = rows.map { it.findViewById<TextView>(R.id.schedule_item_time_label).text.toString() }
        assertEquals(listOf("00:00", "06:00", "10:00", "13:00", "14:00", "18:00", "20:00"), starts)
        val now = LocalTime.now().toString()
        // The programme on air is the last whose start is not after now, comparing strings: the
        // values are zero-padded, so they sort like times. At 15:30 this is "14:00", index 4; from
        // "23:59" on, no row is expected on air, which gives -1.
        val onAir = if (now >= "23:59") -1 else starts.indexOfLast { it <= now }
        assertEquals(onAir, rows.indexOfFirst { it.findViewById<View>(R.id.schedule_item_on_air_label).isShown })

        // Row 5, starting at 18:00, opens ProgrammeFragment, and its visible texts are checked in
        // screen order.
        rows[5].performClick()
        idle()
        val programme = activity.shown<ProgrammeFragment>()
        assertEquals(listOf("Partilhar", "Ana Ferreira", "Conversas de Café: entrevista do dia. Ouça aqui.", "Podcasts"), texts(programme))
        assertEquals(1, programme.findViewById<ViewPager2>(R.id.programme_podcasts).adapter!!.itemCount)
    }

    @Test
    fun anAuthorsPagePagesThroughTheAuthorsAndOpensARelatedPodcastAndArticle() {
        // The deep link opens programme 102 directly, with no tab navigation.
        val activity = launchMain().openLink("rr://programs/item/102")
        activity.shown<ProgrammeFragment>().findViewById<View>(R.id.programme_authors).performClick()
        idle()
        val authors = activity.shown<AuthorsFragment>()
        assertEquals("Ana Ferreira", authors.findViewById<TextView>(R.id.author_name).text)
        authors.findViewById<ViewPager2>(R.id.authors_pager).currentItem = 1
        idle()
        assertEquals("Rui Santos", authors.findViewById<TextView>(R.id.author_name).text)
        val podcasts = authors.findViewById<ViewPager2>(R.id.author_podcasts)
        assertEquals(4, podcasts.adapter!!.itemCount) // its podcast and its three programmes
        (podcasts.getChildAt(0) as RecyclerView).rows()[0].findViewById<View>(R.id.podcast_picture).performClick()
        idle()
        assertEquals("As Três da Manhã", activity.shown<PodcastDetailFragment>().findViewById<TextView>(R.id.podcast_title).text)

        // back on the author's page, a related article opens
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // authors still holds the AuthorsFragment view. The first row of its list opens an
        // article, and shown() asserts that exactly one NewsDetailFragment exists.
        authors.findViewById<RecyclerView>(R.id.list).rows()[0].performClick()
        idle()
        activity.shown<NewsDetailFragment>()
    }

    @Test
    fun anUnknownProgrammeShowsTheErrorState() {
        // For programme 999 the error message is among the visible texts.
        assertTrue("Ocorreu um erro" in texts(launchMain().openLink("rr://programs/item/999").shown<ProgrammeFragment>()))
    }

    private inline fun <reified F : Fragment> MainActivity.shown(): View =
        supportFragmentManager.fragments.filterIsInstance<F>().single().requireView()

    private fun shownList(activity: MainActivity): RecyclerView {
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<ScheduleFragment>().single()
        val page = tab.childFragmentManager.fragments.filterIsInstance<ScheduleListFragment>().single { it.isResumed }
        return page.requireView().findViewById(R.id.list)
    }

    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        return (0 until childCount).map { getChildAt(it) }
    }

    /**
     * A hidden view yields nothing, and its children are not visited. A ViewGroup concatenates its
     * children's texts in child order.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
