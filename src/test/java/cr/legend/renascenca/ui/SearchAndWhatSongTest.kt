/*
 * Drives the what-song and search screens of MainActivity under Robolectric, against the server
 * that ApiStandIn.use sets up. openWhatSong opens the what-song fragment by deep link, and hour
 * moves its pager to an hour and returns that hour's page fragment. openSearch pushes
 * SearchFragment on the back stack. search types a term and triggers the keyboard's search action.
 * Each action is followed by idle() before the lists, "see more" buttons, empty views and the
 * playback queue are checked, and the server's request count shows whether a search was sent.
 */
package cr.legend.renascenca.ui

import android.support.v4.media.MediaMetadataCompat
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import cr.legend.base.framework.fragment.ErrorHandlerFragment
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.ApiStandIn
import cr.legend.renascenca.idle
import cr.legend.renascenca.launchMain
import cr.legend.renascenca.openLink
import cr.legend.renascenca.player.PlaybackQueueManager
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.ui.main.search.SearchFragment
import cr.legend.renascenca.ui.main.search.SearchResultsAdapter
import cr.legend.renascenca.ui.main.whatsong.WhatSongFragment
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What-song and search, from the main screen against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class SearchAndWhatSongTest {
    /**
     * The server is read from ApiStandIn each time it is used, with no field held.
     */
    private val server get() = ApiStandIn.server

    @Before
    fun setUp() {
        ApiStandIn.use(ApplicationProvider.getApplicationContext())
    }

    /** The what-song screen, opened by its deep link. */
    private fun openWhatSong(): Fragment {
        return launchMain().openLink("rr://airsonghistory").supportFragmentManager.findFragmentByTag(WhatSongFragment.TAG)!!
    }

    /** The songs page of an hour of the day shown. */
    private fun Fragment.hour(hour: Int): ErrorHandlerFragment {
        // Moves the pager without animation. ViewPager2's FragmentStateAdapter tags its fragments
        // "f" plus the item id, which by default is the position, so "f10" is the page for hour
        // 10.
        requireView().findViewById<ViewPager2>(R.id.whatSongPager).setCurrentItem(hour, false)
        idle()
        return childFragmentManager.findFragmentByTag("f$hour") as ErrorHandlerFragment
    }

    @Test
    fun whatSongShowsTheHoursOfTodayOrYesterdayAndPlaysATappedSong() {
        val whatSong = openWhatSong()
        val tabs = whatSong.requireView().findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(24, tabs.tabCount)
        // There is one tab per hour, and the current hour of the day is selected.
        assertEquals(DateTime.now().hourOfDay, tabs.selectedTabPosition)

        // After switching to yesterday, the page for hour 10 must show a list with songs.
        whatSong.requireView().findViewById<View>(R.id.day_option_yesterday).performClick()
        idle()
        val list = whatSong.hour(10).requireView().findViewById<RecyclerView>(R.id.list)
        assertTrue(list.isShown && list.adapter!!.itemCount > 0)
        val song = list.findViewHolderForAdapterPosition(0)!!.itemView
        song.performClick()
        idle()
        // The tapped song becomes the current queue item, matched by its title.
        assertEquals(song.findViewById<TextView>(R.id.what_song_title).text,
            PlaybackQueueManager.singleton.getCurrent()!!.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
    }

    @Test
    fun anHourWithoutSongsShowsTheEmptyState() {
        // The stand-in's radio is silent at three.
        assertTrue(openWhatSong().hour(3).emptyErrorView.isShown)
    }

    /** The search screen as the sections' toolbar opens it. */
    private fun openSearch(): SearchFragment {
        val activity = launchMain().get()
        // The fragment is pushed on the back stack, so Back returns to the previous screen.
        activity.pushFragment(SearchFragment.newInstance(), SearchFragment.TAG, addToBackStack = true)
        idle()
        return activity.supportFragmentManager.findFragmentByTag(SearchFragment.TAG) as SearchFragment
    }

    private fun SearchFragment.search(term: String) {
        requireActivity().findViewById<EditText>(R.id.search_input).run {
            setText(term)
            // This sends the same action as the keyboard's search key, which starts the search.
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        idle()
    }

    private fun Fragment.list(id: Int) = requireView().findViewById<RecyclerView>(id)

    private fun RecyclerView.tap(position: Int) {
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    private fun Fragment.seeMore(id: Int) = requireView().findViewById<View>(id).findViewById<View>(R.id.search_see_more)

    @Test
    fun aSearchShowsItsGroupedResultsOpensANewsResultAndPlaysAPodcastResult() {
        val search = openSearch()
        search.search("de")
        // three of each type under the type's header, more news and podcasts to see
        listOf(R.id.search_best_results, R.id.search_feed, R.id.search_podcasts).forEach {
            assertEquals(4, search.list(it).adapter!!.itemCount)
        }
        assertTrue(search.seeMore(R.id.search_feed_more).isShown && search.seeMore(R.id.search_podcasts_more).isShown)

        val activity = search.requireActivity() as MainActivity
        // Position 0 is the section's header, so position 1 is the first news result. It opens
        // NewsDetailFragment, and Back returns to the search.
        search.list(R.id.search_feed).tap(1)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("NewsDetailFragment"))
        activity.onBackPressed()
        idle()

        val podcasts = search.list(R.id.search_podcasts)
        podcasts.tap(1)
        // Tapping position 1 plays currentList[0], so the adapter's list leaves the header row out
        // and positions are one ahead of it.
        assertEquals((podcasts.adapter as SearchResultsAdapter).currentList[0].id, PlaybackQueueManager.singleton.getCurrentEpisodeId())
    }

    @Test
    fun seeMorePagesThroughTheResultsOfOneType() {
        val search = openSearch()
        search.search("episódio")
        search.seeMore(R.id.search_podcasts_more).performClick()
        idle()
        val detail = search.requireActivity().supportFragmentManager.findFragmentByTag("SearchDetailFragment")!!
        val list = detail.list(R.id.list)
        val results = (list.adapter as ConcatAdapter).adapters[0] as SearchResultsAdapter
        // "See more" for podcasts opens a detail page with 10 results. Scrolling loads the next
        // page, and 20 distinct ids show that it added new results rather than repeating the first
        // ten.
        assertEquals(10, results.currentList.size)
        list.scrollBy(0, 10_000)
        idle()
        assertEquals(20, results.currentList.map { it.id }.distinct().size)
    }

    @Test
    fun anEmptyFieldAsksNothingAndATermWithoutResultsShowsTheEmptyState() {
        // The count taken before opening search equals the count after, so an empty field sends no
        // request. The empty view appears only after a term with no results.
        val searches = server.requestCount("contents/search")
        val search = openSearch()
        assertEquals(searches, server.requestCount("contents/search"))
        assertFalse(search.emptyErrorView.isShown)
        search.search("nada que exista")
        assertTrue(search.emptyErrorView.isShown)
    }
}
