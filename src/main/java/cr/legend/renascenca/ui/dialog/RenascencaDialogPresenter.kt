/*
 * Converts the dialog's outcome into a SharedWarningDialogButtonPressedEvent on the default
 * EventBus, carrying the popup tag and sender tag so subscribers can tell which dialog, and which
 * opener, the button press belongs to.
 */
package cr.legend.renascenca.ui.dialog

import android.content.Context

import cr.legend.base.framework.BasePresenter
import cr.legend.base.framework.event.SharedWarningDialogButtonPressedEvent

import org.greenrobot.eventbus.EventBus

class RenascencaDialogPresenter(
    context: Context?,
    view: RenascencaDialogContract.View
) : BasePresenter<RenascencaDialogContract.View?>(
    context, view
), RenascencaDialogContract.Presenter {

    override fun pressOkButton(tag: String, sender: String) {
        EventBus.getDefault().post(
            SharedWarningDialogButtonPressedEvent(
                SharedWarningDialogButtonPressedEvent.Button.OK_BUTTON,
                tag, sender
            )
        )
    }

    /**
     * The dialog calls this for every dismissal where OK was not pressed, so any other way of
     * closing it is also reported as a cancel.
     */
    override fun pressCancelButton(tag: String, sender: String) {
        EventBus.getDefault().post(
            SharedWarningDialogButtonPressedEvent(
                SharedWarningDialogButtonPressedEvent.Button.CANCEL_BUTTON,
                tag, sender
            )
        )
    }
}
