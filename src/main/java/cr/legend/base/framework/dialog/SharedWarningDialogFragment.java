package cr.legend.base.framework.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;

import cr.legend.base.framework.IPresenter;
import cr.legend.base.framework.R;
import cr.legend.base.framework.databinding.SharedWarningLayoutBinding;
import cr.legend.base.framework.error.ResponseError;
import cr.legend.base.framework.widget.TouchDelegateComposite;

public class SharedWarningDialogFragment extends BaseViewDialogFragment implements ISharedWarningDialog.View {

	public static final String TAG = "SharedWarningDialogFragment";

	private static final String DISPLAY_TEXT = TAG + ":DisplayText";
	private static final String POPUP_TAG = TAG + ":PopupTag";
	private static final String CANCEL_BUTTON_SHOWED = TAG + ":CancelButtonShowed";
	private static final String IMAGE_RESOURCE_ID = TAG + ":ImageResource";
	private static final String SENDER_TAG = TAG + ":SenderTag";
	private static final String POSITIVE_BUTTON_TEXT = TAG + ":PositiveButtonText";
	private static final String NEGATIVE_BUTTON_TEXT = TAG + ":NegativeButtonText";
	private static final String TITLE_DISPLAY_TEXT = TAG + ":TitleDisplayText";
	private static final String TITLE_COLOR = TAG + ":TitleColor";

	/**
	 * Builds a warning dialog with no title, no image and the default cancel label; -1 marks the
	 * missing title color and image id.
	 */
	public static SharedWarningDialogFragment newInstance(String displayText, boolean showButtonCancel, String positiveButtonText,
														  String popupTag, String senderTag) {
		// Title color -1 only ever goes with a null title, so setContent never resolves it.
		return newInstance(null, -1, displayText, showButtonCancel, -1, positiveButtonText, null, popupTag, senderTag);
	}
	public static SharedWarningDialogFragment newInstance(String titleDisplayText, int titleColor, String displayText, boolean showButtonCancel,
														  String popupTag, String senderTag) {
		// Null button texts keep the default labels that setContent sets first.
		return newInstance(titleDisplayText, titleColor, displayText, showButtonCancel, -1, null, null, popupTag, senderTag);
	}

	public static SharedWarningDialogFragment newInstance(String displayText, boolean showButtonCancel, int imageResourceId,
														  String positiveButtonText, String negativeButtonText,
														  String popupTag, String senderTag) {
		return newInstance(null, -1, displayText, showButtonCancel, imageResourceId, positiveButtonText, negativeButtonText, popupTag, senderTag);
	}

	public static SharedWarningDialogFragment newInstance(String titleDisplayText, int titleColor, String displayText, boolean showButtonCancel,
														  String positiveButtonText, String negativeButtonText,
														  String popupTag, String senderTag) {
		return newInstance(titleDisplayText, titleColor, displayText, showButtonCancel, -1, positiveButtonText, negativeButtonText, popupTag, senderTag);
	}

	public static SharedWarningDialogFragment newInstance(String titleDisplayText, int titleColor, String displayText, boolean showButtonCancel,
														  int imageResourceId, String positiveButtonText, String negativeButtonText,
														  String popupTag, String senderTag) {
		// Every key is written even when its value is null, so the containsKey checks in
		// readBundle pass for any instance built here.
		Bundle arguments = new Bundle();
		arguments.putString(TITLE_DISPLAY_TEXT, titleDisplayText);
		arguments.putInt(TITLE_COLOR, titleColor);
		arguments.putString(DISPLAY_TEXT, displayText);
		arguments.putBoolean(CANCEL_BUTTON_SHOWED, showButtonCancel);
		arguments.putInt(IMAGE_RESOURCE_ID, imageResourceId);
		arguments.putString(POPUP_TAG, popupTag);
		arguments.putString(POSITIVE_BUTTON_TEXT, positiveButtonText);
		arguments.putString(NEGATIVE_BUTTON_TEXT, negativeButtonText);
		arguments.putString(SENDER_TAG, senderTag);
		// Arguments go through setArguments rather than the constructor, so readBundle reads them
		// back from getArguments.
		SharedWarningDialogFragment fragment = new SharedWarningDialogFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Set in onViewCreated and read by setContent.
	 */
	private SharedWarningLayoutBinding mBinding;
	protected SharedWarningPresenter mPresenter;

	private String mTitleDisplayText;
	private int mTitleColor;
	private String mDisplayText;
	private boolean mShowCancelButton;
	private int mImageResourceId;
	private String mPopUpTag;
	private String mSenderTag;
	private String mPositiveText;
	private String mNegativeText;
	/**
	 * Only the OK click sets this, and onDismiss reads it to choose the event it sends.
	 */
	private boolean okButtonPressed;

	@Override
	protected IPresenter getPresenter() {
		return mPresenter;
	}

	@Override
	protected void setupPresenter() {
		// The presenter is created with the fragment's context and then given this fragment as its
		// view.
		this.mPresenter = new SharedWarningPresenter(getContext());
		this.mPresenter.setView(this);
	}

	@Override
	protected void readBundle() {
		Bundle arguments = getArguments();
		// An absent or empty bundle, or a missing required key, throws; the two button-text keys
		// are not checked, so they may be absent and read as null.
		if (arguments == null || arguments.isEmpty()) {
			throw new IllegalArgumentException("Bundle must not be empty!");
		}
		if (!arguments.containsKey(TITLE_DISPLAY_TEXT)) {
			throw new IllegalArgumentException("Bundle must have the title to be displayed.");
		}
		if (!arguments.containsKey(TITLE_COLOR)) {
			throw new IllegalArgumentException("Bundle must have the title color to be displayed.");
		}
		if (!arguments.containsKey(IMAGE_RESOURCE_ID)) {
			throw new IllegalArgumentException("Bundle must have the resource id of the image to be displayed.");
		}
		if (!arguments.containsKey(DISPLAY_TEXT)) {
			throw new IllegalArgumentException("Bundle must have the text to be displayed.");
		}
		if (!arguments.containsKey(CANCEL_BUTTON_SHOWED)) {
			throw new IllegalArgumentException("Bundle must indicate if the cancel button should be showed.");
		}
		if (!arguments.containsKey(POPUP_TAG)) {
			throw new IllegalArgumentException("Bundle must have the tag to identify the event.");
		}
		if (!arguments.containsKey(SENDER_TAG)) {
			throw new IllegalArgumentException("Bundle must have the sender tag to identify the sender of the event.");
		}
		mTitleDisplayText = arguments.getString(TITLE_DISPLAY_TEXT);
		// The title color is used as a color resource id for ContextCompat.getColor, not as a
		// color value.
		mTitleColor = arguments.getInt(TITLE_COLOR);
		mImageResourceId = arguments.getInt(IMAGE_RESOURCE_ID);
		mDisplayText = arguments.getString(DISPLAY_TEXT);
		mShowCancelButton = arguments.getBoolean(CANCEL_BUTTON_SHOWED);
		mPopUpTag = arguments.getString(POPUP_TAG);
		mSenderTag = arguments.getString(SENDER_TAG);
		mPositiveText = arguments.getString(POSITIVE_BUTTON_TEXT);
		mNegativeText = arguments.getString(NEGATIVE_BUTTON_TEXT);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// Inflates plainly; the data binding is attached afterwards in onViewCreated.
		return inflater.inflate(R.layout.shared_warning_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// mBinding is assigned before the base class's onViewCreated runs.
		mBinding = DataBindingUtil.bind(view);
		super.onViewCreated(view, savedInstanceState);
	}

	private void setContent() {
		// An empty or null title hides the title view; otherwise mTitleColor must be a valid color
		// resource, because it is resolved here.
		if(!TextUtils.isEmpty(mTitleDisplayText)) {
			mBinding.sharedWarningDialogTopTitleText.setText(mTitleDisplayText);
			mBinding.sharedWarningDialogTopTitleText.setTextColor(ContextCompat.getColor(getContext(), mTitleColor));
			mBinding.sharedWarningDialogTopTitleText.setVisibility(View.VISIBLE);
		} else {
			mBinding.sharedWarningDialogTopTitleText.setVisibility(View.GONE);
		}
		// The image is loaded only for an id above zero, so -1 leaves the image view as the layout
		// defines it.
		if(mImageResourceId > 0) {
			Glide.with(getContext()).load(mImageResourceId).into(mBinding.sharedWarningDialogTopImage);
			mBinding.sharedWarningDialogTopImage.setVisibility(View.VISIBLE);
		}
		mBinding.sharedWarningDialogTopText.setText(mDisplayText);

		// Default labels are set first and replaced further down only when custom text is
		// non-empty.
		mBinding.sharedWarningDialogControlButtons.okButton.setText(getString(R.string.dialog_save_text));
		mBinding.sharedWarningDialogControlButtons.cancelButton.setText(getString(R.string.dialog_cancel_text));
		mBinding.sharedWarningDialogControlButtons.okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set before dismiss so that onDismiss reports OK.
				okButtonPressed = true;
				dismiss();
			}
		});
		// When the cancel button is hidden, no click listener is attached to it.
		if (mShowCancelButton) {
			mBinding.sharedWarningDialogControlButtons.cancelButton.setVisibility(View.VISIBLE);
			mBinding.sharedWarningDialogControlButtons.cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel only dismisses and leaves okButtonPressed false, so onDismiss reports
					// cancel.
					dismiss();
				}
			});
		} else {
			mBinding.sharedWarningDialogControlButtons.cancelButton.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mPositiveText)) {
			mBinding.sharedWarningDialogControlButtons.okButton.setText(mPositiveText);
		}
		if (!TextUtils.isEmpty(mNegativeText)) {
			mBinding.sharedWarningDialogControlButtons.cancelButton.setText(mNegativeText);
		}
		// Enlarge both buttons' touch areas once the buttons have been laid out
		mBinding.sharedWarningDialogControlButtons.controlButtonsGroup.post(new Runnable() {
			@Override
			public void run() {
				// The divider height is added on every side; for example, with extra = 4, a hit
				// rect of (0,0)-(100,40) grows to (-4,-4)-(104,44).
				final int extra = getResources().getDimensionPixelSize(R.dimen.thick_divider_height);
				final TouchDelegateComposite touchDelegateComposite = new TouchDelegateComposite(
						mBinding.sharedWarningDialogControlButtons.controlButtonsGroup);

				Rect bounds = new Rect();
				// getHitRect reports bounds in the coordinates of the button's parent.
				mBinding.sharedWarningDialogControlButtons.okButton.getHitRect(bounds);
				bounds.top -= extra;
				bounds.bottom += extra;
				bounds.left -= extra;
				bounds.right += extra;
				touchDelegateComposite.addDelegate(new TouchDelegate(bounds, mBinding.sharedWarningDialogControlButtons.okButton));

				// The cancel button gets a fresh Rect rather than the one already handed to the OK
				// button's TouchDelegate.
				bounds = new Rect();
				mBinding.sharedWarningDialogControlButtons.cancelButton.getHitRect(bounds);
				bounds.top -= extra;
				bounds.bottom += extra;
				bounds.left -= extra;
				bounds.right += extra;
				touchDelegateComposite.addDelegate(new TouchDelegate(bounds, mBinding.sharedWarningDialogControlButtons.cancelButton));
				// A view holds a single TouchDelegate, so the composite carries both delegates
				// through one slot.
				mBinding.sharedWarningDialogControlButtons.controlButtonsGroup.setTouchDelegate(touchDelegateComposite);
			}
		});
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Removes the window title so that only the warning layout shows.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Any dismissal other than the OK click, such as back or a tap outside, is reported as
		// cancel along with both tags.
		if (okButtonPressed) {
			mPresenter.pressOkButton(mPopUpTag, mSenderTag);
		} else {
			mPresenter.pressCancelButton(mPopUpTag, mSenderTag);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setContent runs here, after onViewCreated has bound mBinding.
		setContent();
	}

	/**
	 * The BaseView callbacks for loading, error and session states are left empty, so this dialog
	 * shows no such states.
	 */
	@Override
	public void showConnectionError() {

	}

	@Override
	public void showEmptyView() {

	}

	@Override
	public void showGenericErrorView(String errorMessage) {

	}

	@Override
	public void showContent() {

	}

	@Override
	public void showLoading() {

	}

	@Override
	public void onLogout() {

	}

	@Override
	public void onSessionTokenExpired() {

	}

	@Override
	public void onServerUnderMaintenance(ResponseError model) {

	}
}
