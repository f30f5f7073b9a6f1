/*
 * Builds 24 one-hour range labels, keyed by starting hour, and hands them to the view together
 * with the hour of the given time so it can be preselected.
 */
package cr.legend.renascenca.ui.main.whatsong

import android.content.Context
import android.util.SparseArray

import cr.legend.base.framework.BasePresenter

import org.joda.time.DateTime
import org.joda.time.LocalTime

class WhatSongPresenter(context: Context?, view: WhatSongContract.View) :
    BasePresenter<WhatSongContract.View>(context, view), WhatSongContract.Presenter {

    override fun loadDataRanges(currentDateTime: DateTime, rangeDivider: String) {
        val hours = SparseArray<String>(MAX_HOUR_RANGE)

        for (index in MIN_HOUR_RANGE until MAX_HOUR_RANGE) {
            val time = LocalTime(index, 0)
            // With the kk pattern the hours run from 1 to 24, so index 0 yields 24:00, the
            // divider, then 01:00, and index 23 ends in 24:00.
            hours.put(index, "${time.toString(HOUR_MINUTE_FORMAT)}$rangeDivider${time.plusHours(1).toString(HOUR_MINUTE_FORMAT)}")
        }

        view.onHoursRangeReceived(hours, currentDateTime.hourOfDay)
    }

    companion object {
        private const val MAX_HOUR_RANGE = 24
        private const val MIN_HOUR_RANGE = 0

        private const val HOUR_MINUTE_FORMAT = "kk:mm"
    }
}
