/*
 * Contract between the warning dialog and its presenter, which reports button presses by popup and
 * sender tag.
 */
package cr.legend.base.framework.dialog;

import cr.legend.base.framework.BaseView;

interface ISharedWarningDialog {
	interface Presenter {
		void pressOkButton(String popUpTag, String senderTag);
		void pressCancelButton(String popUpTag, String senderTag);
	}

	interface View extends BaseView {
	}
}
