/*
 * Supplies one list page per hour range, turning each SparseArray key into a one-hour time window
 * on the given date.
 */
package cr.legend.renascenca.ui.main.whatsong

import android.util.SparseArray

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import org.joda.time.DateTime

class WhatSongHoursAdapter(
    fragment: Fragment,
    private val dateRanges: SparseArray<String>,
    private val currentDateTime: DateTime
) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        // The key is an hour offset from midnight of the captured date: key 14 gives 14:00 to
        // 15:00, passed on as epoch milliseconds.
        val startHour = currentDateTime.withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0)
                .plusHours(dateRanges.keyAt(position))
        val nextHour = startHour.plusHours(1)
        return WhatSongListFragment.newInstance(startHour.toDate().time, nextHour.toDate().time)
    }

    override fun getItemCount(): Int = dateRanges.size()
}
