package cr.legend.renascenca.ui

import android.content.Intent
import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import cr.legend.base.framework.fragment.ErrorHandlerFragment
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.ApiStandIn
import cr.legend.renascenca.idle
import cr.legend.renascenca.launchMain
import cr.legend.renascenca.player.PlaybackQueueManager
import cr.legend.renascenca.ui.main.whatsong.WhatSongFragment
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What-song, from the main screen against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class SearchAndWhatSongTest {
    @Before
    fun setUp() {
        ApiStandIn.use(ApplicationProvider.getApplicationContext())
    }

    /** The what-song screen, opened by its deep link. */
    private fun openWhatSong(): Fragment {
        val controller = launchMain()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("rr://airsonghistory")))
        idle()
        return controller.get().supportFragmentManager.findFragmentByTag(WhatSongFragment.TAG)!!
    }

    /** The songs page of an hour of the day shown. */
    private fun Fragment.hour(hour: Int): ErrorHandlerFragment {
        requireView().findViewById<ViewPager2>(R.id.whatSongPager).setCurrentItem(hour, false)
        idle()
        return childFragmentManager.findFragmentByTag("f$hour") as ErrorHandlerFragment
    }

    @Test
    fun whatSongShowsTheHoursOfTodayOrYesterdayAndPlaysATappedSong() {
        val whatSong = openWhatSong()
        val tabs = whatSong.requireView().findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(24, tabs.tabCount)
        assertEquals(DateTime.now().hourOfDay, tabs.selectedTabPosition)

        whatSong.requireView().findViewById<View>(R.id.day_option_yesterday).performClick()
        idle()
        val list = whatSong.hour(10).requireView().findViewById<RecyclerView>(R.id.list)
        assertTrue(list.isShown && list.adapter!!.itemCount > 0)
        val song = list.findViewHolderForAdapterPosition(0)!!.itemView
        song.performClick()
        idle()
        assertEquals(song.findViewById<TextView>(R.id.what_song_title).text,
            PlaybackQueueManager.singleton.getCurrent()!!.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
    }

    @Test
    fun anHourWithoutSongsShowsTheEmptyState() {
        // The stand-in's radio is silent at three.
        assertTrue(openWhatSong().hour(3).emptyErrorView.isShown)
    }
}
