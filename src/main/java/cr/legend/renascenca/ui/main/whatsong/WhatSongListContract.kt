/*
 * Pairs a view that receives loaded LiveModel songs with a presenter that requests songs between a
 * start and an end time.
 */
package cr.legend.renascenca.ui.main.whatsong

import cr.legend.base.framework.BaseView
import cr.legend.renascenca.dao.models.LiveModel

import org.joda.time.DateTime

interface WhatSongListContract {

    interface View : BaseView {

        fun onItemsReceived(items: List<LiveModel>)
    }

    interface Presenter {

        fun requestSongs(startDateTime: DateTime, endDateTime: DateTime)
    }
}
