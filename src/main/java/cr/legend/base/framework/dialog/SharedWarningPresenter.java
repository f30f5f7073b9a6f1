/*
 * Turns the warning dialog's button results into SharedWarningDialogButtonPressedEvent posts on
 * the default EventBus. Each event carries the button together with the popup and sender tags, so
 * subscribers can tell which dialog and which caller the press belongs to.
 */
package cr.legend.base.framework.dialog;

import android.content.Context;

import cr.legend.base.framework.BasePresenter;
import cr.legend.base.framework.event.SharedWarningDialogButtonPressedEvent;

import org.greenrobot.eventbus.EventBus;

public class SharedWarningPresenter extends BasePresenter<ISharedWarningDialog.View>
		implements ISharedWarningDialog.Presenter {

	public SharedWarningPresenter(Context context) {
		super(context);
	}

	@Override
	public void pressOkButton(String popUpTag, String senderTag) {
		// Posts on the default bus, so every registered subscriber to this event type receives it.
		EventBus.getDefault().post(new SharedWarningDialogButtonPressedEvent(SharedWarningDialogButtonPressedEvent.Button.OK_BUTTON, popUpTag, senderTag));
	}

	@Override
	public void pressCancelButton(String popUpTag, String senderTag) {
		// Sent for any dismissal that did not come from the OK button.
		EventBus.getDefault().post(new SharedWarningDialogButtonPressedEvent(SharedWarningDialogButtonPressedEvent.Button.CANCEL_BUTTON, popUpTag, senderTag));
	}
}
