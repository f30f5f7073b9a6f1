/*
 * Defines the screen contract: the presenter takes a date and a divider text, and answers the view
 * with hour-range labels and a default index.
 */
package cr.legend.renascenca.ui.main.whatsong

import android.util.SparseArray

import cr.legend.base.framework.BaseView

import org.joda.time.DateTime

interface WhatSongContract {

    interface View : BaseView {
        fun onHoursRangeReceived(ranges: SparseArray<String>, defaultIndex: Int)
    }

    interface Presenter {
        fun loadDataRanges(currentDateTime: DateTime, rangeDivider: String)
    }
}
