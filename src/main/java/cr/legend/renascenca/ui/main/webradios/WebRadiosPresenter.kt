/*
 * Fetches metadata for a web radio through MediaDAO and relays it to the view on the main thread.
 * It asks playback to stop by posting WebRadioEvent(true) on the default EventBus.
 */
package cr.legend.renascenca.ui.main.webradios

import android.content.Context

import cr.legend.base.framework.BasePresenter
import cr.legend.renascenca.dao.MediaDAO
import cr.legend.renascenca.dao.events.RadioMetadataEvent
import cr.legend.renascenca.dao.events.WebRadioEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebRadiosPresenter(ctx: Context, view: WebRadiosContract.View) : BasePresenter<WebRadiosContract.View>(ctx, view), WebRadiosContract.Presenter {

    private val mediaDAO: MediaDAO by lazy { MediaDAO.getInstance(context) }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RadioMetadataEvent) {
        // The source check applies only to successful events, so any failed RadioMetadataEvent
        // reaches processError.
        if (event.isSuccess) {
            if (!event.isFromDAO(mediaDAO)) return
            view.onMetaDataReceived(event.radioMetadata)
        } else {
            processError(event.error)
        }
    }


    override fun requestRadioMetaData(radioId: String?) {
        when {
            // A null id starts no request, and the view shows its empty state instead.
            radioId != null -> mediaDAO.getRadioMetadata(radioId, mediaDAO)
            else -> view.showEmptyView()
        }

    }

    override fun requestMediaPlayerStop() {
        EventBus.getDefault().post(WebRadioEvent(true))
    }

}
