/*
 * Pairs the web radio screen with its presenter: the view receives possibly null metadata, and the
 * presenter fetches it by id or stops playback.
 */
package cr.legend.renascenca.ui.main.webradios

import cr.legend.base.framework.BaseView
import cr.legend.base.framework.IPresenter
import cr.legend.renascenca.dao.models.RadioMetadataModel

interface WebRadiosContract {
    interface View : BaseView {

        fun onMetaDataReceived(metadata: RadioMetadataModel?)

    }

    interface Presenter : IPresenter<View> {
        fun requestRadioMetaData(radioId: String?)
        fun requestMediaPlayerStop()
    }

}
