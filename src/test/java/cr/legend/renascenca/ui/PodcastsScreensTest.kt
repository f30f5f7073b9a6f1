/*
 * Drives the podcasts tab and the podcast detail of MainActivity under Robolectric, against the
 * server that ApiStandIn.use sets up, with HostDecoders installed for playback. podcastsTab
 * launches the main activity and taps the podcasts navigation item. shownList finds the list of
 * the resumed category page among the child fragments of PodcastsFragment. rows lays a
 * RecyclerView out on a tall frame so its loaded rows exist as children before they are read.
 * Playback is read from PlaybackQueueManager.singleton, and idleUntil polls it until the expected
 * state arrives.
 */
package cr.legend.renascenca.ui

import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import cr.legend.renascenca.HostDecoders
import cr.legend.renascenca.R
import cr.legend.renascenca.shownView
import cr.legend.renascenca.dao.ApiStandIn
import cr.legend.renascenca.idle
import cr.legend.renascenca.launchMain
import cr.legend.renascenca.openLink
import cr.legend.renascenca.player.PlaybackQueueManager
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.ui.main.podcasts.PodcastsFragment
import cr.legend.renascenca.ui.main.podcasts.PodcastsListFragment
import cr.legend.renascenca.ui.main.podcasts.detail.PodcastDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PodcastsScreensTest {

    @Before
    fun setUp() {
        ApiStandIn.use(ApplicationProvider.getApplicationContext())
        HostDecoders.install()
    }

    @Test
    fun theTabListsTheCategoriesAndACategorysPodcastsPageByPage() {
        val activity = podcastsTab()
        val tabs = activity.shownView<TabLayout>(R.id.tabs)
        assertEquals(listOf("Programas", "Temáticos", "Arquivo"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertEquals(listOf("As Três da Manhã", "Conversas de Café", "Fora de Horas"), shownList(activity).titles(R.id.podcast_title))

        tabs.getTabAt(1)!!.select()
        idle()
        val list = shownList(activity)
        // The second category's first page has 10 podcasts. Scrolling past the end loads the next
        // page, which adds one, giving 11.
        assertEquals(10, list.items())
        list.scrollBy(0, 100_000)
        idle()
        assertEquals(11, list.items())
    }

    @Test
    fun playOnAPodcastQueuesItsEpisodesAndPlaysAndATapPausesIt() {
        val activity = podcastsTab()
        val play = shownList(activity).rows()[0].findViewById<View>(R.id.podcast_play_pause)
        // Play on the first podcast queues podcast p1 starting at its episode p1-e1. A second tap
        // on the same button pauses it.
        play.performClick()
        idle()
        assertEquals("p1", queue.getCurrentEpisodePodcastId())
        assertEquals("p1-e1", queue.getCurrentEpisodeId())
        idleUntil { queue.state == PlaybackStateCompat.STATE_PLAYING }
        play.performClick()
        idleUntil { queue.state == PlaybackStateCompat.STATE_PAUSED }
    }

    @Test
    fun theDetailShowsTheHeaderAndPagedEpisodesAndATappedEpisodePlays() {
        val activity = podcastsTab()
        shownList(activity).rows()[0].performClick()
        idle()
        val detail = activity.supportFragmentManager.fragments.filterIsInstance<PodcastDetailFragment>().single().requireView()
        assertEquals("As Três da Manhã", detail.findViewById<TextView>(R.id.podcast_title).text)
        val episodes = detail.findViewById<RecyclerView>(R.id.episodes_list)
        assertEquals(11, episodes.items()) // the header and the first page
        episodes.scrollBy(0, 100_000)
        idle()
        // The next page of episodes adds two rows, so 11 becomes 13.
        assertEquals(13, episodes.items())

        val row = episodes.rows().single { it.findViewById<TextView>(R.id.episode_title)?.text == "As Três da Manhã - episódio 3" }
        row.performClick()
        idle()
        assertEquals("p1-e3", queue.getCurrentEpisodeId())
        idleUntil { queue.state == PlaybackStateCompat.STATE_PLAYING }
        // The row is looked up again after playback starts, and its play button must now show the
        // pause drawable.
        val button = episodes.rows().single { it.findViewById<TextView>(R.id.episode_title)?.text == "As Três da Manhã - episódio 3" }
            .findViewById<ImageView>(R.id.episode_play)
        assertEquals(R.drawable.ic_media_pause_mini, shadowOf(button.drawable).createdFromResId)
    }

    @Test
    fun anEmptyCategoryAndAnUnknownPodcastShowTheirStates() {
        val controller = launchMain()
        val activity = controller.openLink("rr://podcasts/items/3")
        assertEquals("Arquivo", activity.shownView<TabLayout>(R.id.tabs).let { it.getTabAt(it.selectedTabPosition)!!.text })
        val page = activity.supportFragmentManager.fragments.filterIsInstance<PodcastsFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<PodcastsListFragment>().single { it.isResumed }
        assertEquals(4, page.requireView().findViewById<ViewFlipper>(R.id.flipper).displayedChild) // the empty view

        // A podcast id the server does not know opens the detail with its flipper on child 3.
        controller.openLink("rr://podcasts/item/unknown")
        val detail = activity.supportFragmentManager.fragments.filterIsInstance<PodcastDetailFragment>().single().requireView()
        assertEquals(3, detail.findViewById<ViewFlipper>(R.id.podcast_detail_flipper).displayedChild) // the generic error
    }

    /**
     * Idles for up to 20 s of wall time while the condition is false. The final assert makes a
     * time-out fail the test instead of passing it.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) idle()
        assertTrue(condition())
    }

    private val queue get() = PlaybackQueueManager.singleton

    private fun podcastsTab(): MainActivity {
        val activity = launchMain().get()
        activity.findViewById<View>(R.id.navigation_podcasts).performClick()
        idle()
        return activity
    }

    private fun shownList(activity: MainActivity): RecyclerView {
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<PodcastsFragment>().single()
        val page = tab.childFragmentManager.fragments.filterIsInstance<PodcastsListFragment>().single { it.isResumed }
        return page.requireView().findViewById(R.id.list)
    }

    /**
     * Counts only the first adapter of the ConcatAdapter, leaving out any adapters after it.
     */
    private fun RecyclerView.items() = (adapter as ConcatAdapter).adapters[0].itemCount

    private fun RecyclerView.titles(id: Int) = rows().map { it.findViewById<TextView>(id).text.toString() }

    /**
     * RecyclerView creates children only for rows that fit. A 1080 by 20000 px exact layout makes
     * room for many rows at once, so getChildAt can reach them.
     */
    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        return (0 until childCount).map { getChildAt(it) }
    }
}
