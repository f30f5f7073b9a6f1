/*
 * Contract in which the dialog tells its presenter which button closed it, passing tag and sender.
 */
package cr.legend.renascenca.ui.optin

import cr.legend.base.framework.BaseView

interface OptInDialogContract {

    interface Presenter {
        fun pressOkButton(tag: String, sender: String)
        fun pressCancelButton(tag: String, sender: String)
    }

    interface View: BaseView
}
