/*
 * Turns the dialog's OK and cancel outcomes into SharedWarningDialogButtonPressedEvent posts on
 * the default EventBus, carrying tag and sender so subscribers can match each press to them.
 * Neither method keeps any state.
 */
package cr.legend.renascenca.ui.optin

import android.content.Context
import cr.legend.base.framework.BasePresenter
import cr.legend.base.framework.event.SharedWarningDialogButtonPressedEvent
import org.greenrobot.eventbus.EventBus

class OptInDialogPresenter(context: Context?, view: OptInDialogContract.View) :
    BasePresenter<OptInDialogContract.View>(context, view) ,
    OptInDialogContract.Presenter {

    override fun pressOkButton(tag: String, sender: String) {
        EventBus.getDefault().post(
            SharedWarningDialogButtonPressedEvent(SharedWarningDialogButtonPressedEvent.Button.OK_BUTTON, tag, sender)
        )
    }

    override fun pressCancelButton(tag: String, sender: String) {
        EventBus.getDefault().post(
            SharedWarningDialogButtonPressedEvent(SharedWarningDialogButtonPressedEvent.Button.CANCEL_BUTTON, tag, sender)
        )
    }
}
