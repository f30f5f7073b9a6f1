/*
 * Loads songs for a time window through MediaDAO and relays the outcome to the view. requestSongs
 * shows loading and starts the DAO call; the result arrives later as a SongsByTimeIntervalEvent on
 * the main thread.
 */
package cr.legend.renascenca.ui.main.whatsong

import android.content.Context

import cr.legend.base.framework.BasePresenter
import cr.legend.renascenca.dao.MediaDAO
import cr.legend.renascenca.dao.events.SongsByTimeIntervalEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime

class WhatSongListPresenter(context: Context?, view: WhatSongListContract.View) : BasePresenter<WhatSongListContract.View>(context, view), WhatSongListContract.Presenter {

    private var mediaDAO: MediaDAO = MediaDAO.getInstance(getContext())

    // EVENTS
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SongsByTimeIntervalEvent) {
        // The request passes mediaDAO as its last argument, and events that fail isFromDAO against
        // that same object are ignored.
        if (!event.isFromDAO(mediaDAO)) {
            return
        }

        if (event.isSuccess) {
            val items = event.items
            // A success with null or no items shows the empty view instead of an empty list.
            if (items.isNullOrEmpty()) {
                // No items but with success.
                view.showEmptyView()
            }
            else {
                view.onItemsReceived(items)
                view.showContent()
            }
        }
        else {
            processError(event.error)
        }
    }

    override fun requestSongs(startDateTime: DateTime, endDateTime: DateTime) {
        view.showLoading()
        mediaDAO.getSongsByTimeInterval(startDateTime, endDateTime, mediaDAO)
    }
}
