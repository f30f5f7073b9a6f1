/*
 * Contract for a dialog whose presenter handles OK and cancel, identified by tag and sender.
 */
package cr.legend.renascenca.ui.dialog

import cr.legend.base.framework.BaseView

interface RenascencaDialogContract {

    interface View : BaseView {
    }

    interface Presenter {

        fun pressOkButton(tag: String, sender: String)

        fun pressCancelButton(tag: String, sender: String)
    }
}
