package cr.legend.renascenca.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide

import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.dialog.BaseViewDialogFragment
import cr.legend.base.framework.error.ResponseError
import cr.legend.base.framework.widget.TouchDelegateComposite
import cr.legend.renascenca.R
import cr.legend.renascenca.databinding.DialogWarningBinding

/**
 * Warning dialog whose button outcome is reported through the presenter when it is dismissed, so
 * the popup tag and sender tag identify which caller's dialog produced it.
 */
class RenascencaDialogFragment : BaseViewDialogFragment(), RenascencaDialogContract.View {
    // region Private Properties
    private var _binding: DialogWarningBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Lazy, so the presenter is built on first use, when the fragment already has a context to
     * hand it.
     */
    private val dialogPresenter: RenascencaDialogPresenter
            by lazy { RenascencaDialogPresenter(context, this) }
    private var mTitleDisplayText: String? = null
    private var mTitleColor: Int = 0
    private var mDisplayText: String? = null
    private var mImageResourceId: Int = 0
    private var mShowCancelButton: Boolean = false
    /**
     * Set only by the OK click. Every other way of dismissing, including cancel, back or touching
     * outside, leaves it false and so counts as cancel.
     */
    private var okButtonPressed: Boolean = false
    private var mPositiveText: String? = null
    private var mNegativeText: String? = null
    private var mPopUpTag: String? = null
    private var mSenderTag: String? = null
    // endregion

    override fun getPresenter(): IPresenter<*> = dialogPresenter

    /**
     * Fails fast when a key is missing, so a dialog built without the newInstance factories
     * crashes here instead of showing partly filled.
     */
    override fun readBundle() {
        // A null arguments bundle falls through to the throw below, with the same message as an
        // empty one.
        arguments?.also { bundle ->
            require(!bundle.isEmpty) { "Bundle must not be empty!" }
            // Only the key must exist. Its value may still be null, which later hides the title.
            require(bundle.containsKey(TITLE_DISPLAY_TEXT)) { "Bundle must have the title to be displayed." }
            require(bundle.containsKey(TITLE_COLOR)) { "Bundle must have the title color to be displayed." }
            require(bundle.containsKey(IMAGE_RESOURCE_ID)) {
                "Bundle must have the resource id of the image to be displayed."
            }
            require(bundle.containsKey(DISPLAY_TEXT)) { "Bundle must have the text to be displayed." }
            require(bundle.containsKey(CANCEL_BUTTON_SHOWED)) {
                "Bundle must indicate if the cancel button should be showed."
            }
            require(bundle.containsKey(POPUP_TAG)) {
                "Bundle must have the tag to identify the event."
            }
            require(bundle.containsKey(SENDER_TAG)) {
                "Bundle must have the sender tag to identify the sender of the event."
            }
            // Positive and negative texts are optional keys, and a missing one reads as null,
            // which keeps the default button label.
            mTitleDisplayText = bundle.getString(TITLE_DISPLAY_TEXT)
            // Treated as a color resource id, not a color value, because setContent resolves it
            // through ContextCompat.getColor.
            mTitleColor = bundle.getInt(TITLE_COLOR)
            mImageResourceId = bundle.getInt(IMAGE_RESOURCE_ID)
            mDisplayText = bundle.getString(DISPLAY_TEXT)
            mShowCancelButton = bundle.getBoolean(CANCEL_BUTTON_SHOWED)
            mPopUpTag = bundle.getString(POPUP_TAG)
            mSenderTag = bundle.getString(SENDER_TAG)
            mPositiveText = bundle.getString(POSITIVE_BUTTON_TEXT)
            mNegativeText = bundle.getString(NEGATIVE_BUTTON_TEXT)
        } ?: throw IllegalArgumentException("Bundle must not be empty!")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment machinery attaches the returned root itself.
        _binding = DialogWarningBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold a destroyed view hierarchy.
        _binding = null
    }

    // region Private Methods

    private fun setContent() {
        // The title color is resolved only when a title is shown. That lets callers without a
        // title pass -1, which would not resolve as a resource.
        if (!TextUtils.isEmpty(mTitleDisplayText)) {
            binding.dialogTopTitleText.text = mTitleDisplayText
            binding.dialogTopTitleText.setTextColor(ContextCompat.getColor(requireContext(), mTitleColor))
            binding.dialogTopTitleText.visibility = View.VISIBLE
        } else {
            binding.dialogTopTitleText.visibility = View.GONE
        }
        // The factories pass -1 for "no image", and this check skips it. When skipped, the image
        // keeps the visibility it has in the layout.
        if (mImageResourceId > 0) {
            Glide.with(this)
                .load(mImageResourceId)
                .into(binding.dialogTopImage)
            binding.dialogTopImage.visibility = View.VISIBLE
        }
        binding.dialogTopText.text = mDisplayText
        // Default labels are set first, and non-empty custom texts override them below.
        binding.okButton.text = getString(R.string.dialog_save_text)
        binding.cancelButton.text = getString(R.string.dialog_cancel_text)
        // The flag must be set before dismiss(), because onDismiss reads it to choose which event
        // to post.
        binding.okButton.setOnClickListener { okButtonPressed = true; dismiss() }
        if (mShowCancelButton) {
            binding.cancelButton.visibility = View.VISIBLE
            binding.cancelButton.setOnClickListener { dismiss() }
        } else {
            binding.cancelButton.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(mPositiveText)) {
            binding.okButton.text = mPositiveText
        }
        if (!TextUtils.isEmpty(mNegativeText)) {
            binding.cancelButton.text = mNegativeText
        }

        // Posted so it runs after layout; before that, getHitRect would return empty bounds.
        binding.controlButtonsGroup.post {
            // Each button's touch area grows by this many pixels on every side. For example, with
            // delta 4 a 100×40 hit rect becomes 108×48.
            val delta: Int = resources.getDimensionPixelSize(R.dimen.thick_divider_height)
            // A view holds only one touchDelegate, so the composite is used to let both buttons
            // get an enlarged area.
            val compositeDelegate = TouchDelegateComposite(binding.controlButtonsGroup)
            Rect().run {
                binding.okButton.getHitRect(this)
                top -= delta
                bottom += delta
                left -= delta
                right += delta
                compositeDelegate.addDelegate(TouchDelegate(this, binding.okButton))
            }
            Rect().run {
                // The cancel delegate is added even when the button is GONE.
                binding.cancelButton.getHitRect(this)
                top -= delta
                bottom += delta
                left -= delta
                right += delta
                compositeDelegate.addDelegate(TouchDelegate(this, binding.cancelButton))
            }
            binding.controlButtonsGroup.touchDelegate = compositeDelegate
        }
    }
    // endregion

    override fun showLoading() {
        // Does nothing
    }

    override fun showContent() {
        // Does nothing
    }

    override fun showEmptyView() {
        // Does nothing
    }

    override fun showConnectionError() {
        // Does nothing
    }

    override fun showGenericErrorView(errorMessage: String) {
        // Does nothing
    }

    override fun onSessionTokenExpired() {
        // Does nothing
    }

    override fun onServerUnderMaintenance(error: ResponseError) {
        // Does nothing
    }

    override fun onLogout() {
        // Does nothing
    }

    override fun setupPresenter() {
        // Does nothing
    }


    /**
     * Runs for every dismissal, and exactly one OK or cancel event is posted each time, except
     * when the dialog is only torn down for a configuration change and will be shown again. The !!
     * relies on readBundle having required both tags.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (activity?.isChangingConfigurations == true) return
        if (okButtonPressed) dialogPresenter.pressOkButton(mPopUpTag!!, mSenderTag!!)
        else dialogPresenter.pressCancelButton(mPopUpTag!!, mSenderTag!!)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Must be requested before the dialog's content is set, which is why it is applied right
        // after creation.
        return super.onCreateDialog(savedInstanceState).apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }
    }

    companion object {
        private const val TAG = "RenascencaDialogFragment"
        // region Bundle Arguments Keys
        private const val TITLE_DISPLAY_TEXT = "$TAG:TitleDisplayText"
        /**
         * Keys are prefixed with the class tag so they cannot collide with other argument keys in
         * the same bundle.
         */
        private const val TITLE_COLOR = "$TAG:TitleColor"
        private const val IMAGE_RESOURCE_ID = "$TAG:ImageResource"
        private const val DISPLAY_TEXT = "$TAG:DisplayText"
        private const val CANCEL_BUTTON_SHOWED = "$TAG:CancelButtonShowed"
        private const val POSITIVE_BUTTON_TEXT = "$TAG:PositiveButtonText"
        private const val NEGATIVE_BUTTON_TEXT = "$TAG:NegativeButtonText"
        private const val POPUP_TAG = "$TAG:PopupTag"
        private const val SENDER_TAG = "$TAG:SenderTag"
        // endregion

        /**
         * Create an instance of the [RenascencaDialogFragment] with an image and without the title text.
         *
         * @param text                  the text to display on the dialog message
         * @param showCancelButton      if should show the cancel button or not
         * @param imageResource         the image resource id to display on the dialog message
         * @param positiveButtonText    the text to showed on Ok button
         * @param negativeButtonText    the text to showed on Cancel button
         * @param tag                   the tag to identify the pop up
         * @param senderTag             the tag to identify the sender to filter someone who opened
         * @return an instance of [RenascencaDialogFragment]
         */
        fun newInstance(
            text: String,
            showCancelButton: Boolean,
            imageResource: Int,
            positiveButtonText: String,
            negativeButtonText: String,
            tag: String,
            senderTag: String
        ): RenascencaDialogFragment = newInstance(
                null, -1, text, showCancelButton,
                imageResource, positiveButtonText, negativeButtonText, tag, senderTag
        )

        /**
         * Create an instance of the [RenascencaDialogFragment] without any image and with the title text.
         *
         * @param titleText             the title to display on the dialog message
         * @param color                 the title color to show on the dialog message
         * @param text                  the text to display on the dialog message
         * @param showCancelButton      if should show the cancel button or not
         * @param positiveButtonText    the text to showed on Ok button
         * @param negativeButtonText    the text to showed on Cancel button
         * @param tag                   the tag to identify the pop up
         * @param senderTag             the tag to identify the sender to filter someone who opened
         * @return an instance of [RenascencaDialogFragment]
         */
        fun newInstance(
            titleText: String?,
            color: Int,
            text: String,
            showCancelButton: Boolean,
            positiveButtonText: String,
            negativeButtonText: String?,
            tag: String,
            senderTag: String
        ): RenascencaDialogFragment = newInstance(
                titleText, color, text, showCancelButton,
                -1, positiveButtonText, negativeButtonText, tag, senderTag
        )

        /**
         * Create an instance of the [RenascencaDialogFragment] without title and image, setting only the
         * Ok button text.
         *
         * @param text                  the text to display on the dialog message
         * @param showCancelButton      if should show the cancel button or not
         * @param buttonText            the text to showed on Ok button
         * @param tag                   the tag to identify the pop up
         * @param senderTag             the tag to identify the sender to filter someone who opened
         * @return an instance of [RenascencaDialogFragment]
         */
        fun newInstance(
            text: String,
            showCancelButton: Boolean,
            buttonText: String,
            tag: String,
            senderTag: String
        ): RenascencaDialogFragment = newInstance(
                null, -1, text, showCancelButton,
                buttonText, null, tag, senderTag
        )

        /**
         * Create an instance of the [RenascencaDialogFragment] with the title text and its color, without image
         * and with the default button texts.
         *
         * @param titleText             the title to display on the dialog message
         * @param titleColor            the title color to show on the dialog message
         * @param text                  the text to display on the dialog message
         * @param showCancelButton      if should show the cancel button or not
         * @param tag                   the tag to identify the pop up
         * @param senderTag             the tag to identify the sender to filter someone who opened
         * @return an instance of [RenascencaDialogFragment]
         */
        fun newInstance(
            titleText: String,
            titleColor: Int,
            text: String,
            showCancelButton: Boolean,
            tag: String,
            senderTag: String
        ): RenascencaDialogFragment = newInstance(
                titleText, titleColor, text, showCancelButton, -1,
                null, null, tag, senderTag
        )

        /**
         * Create an instance of the [RenascencaDialogFragment] with the values passed as parameter.
         *
         * @param titleText             the title to display on the dialog message
         * @param color                 the title color to show on the dialog message
         * @param text                  the text to display on the dialog message
         * @param showCancelButton      if should show the cancel button or not
         * @param imageResource         the image resource id to display on the dialog message
         * @param positiveButtonText    the text to showed on Ok button
         * @param negativeButtonText    the text to showed on Cancel button
         * @param tag                   the tag to identify the pop up
         * @param senderTag             the tag to identify the sender to filter someone who opened
         * @return an instance of [RenascencaDialogFragment]
         */
        fun newInstance(
            titleText: String?,
            color: Int,
            text: String,
            showCancelButton: Boolean,
            imageResource: Int,
            positiveButtonText: String?,
            negativeButtonText: String?,
            tag: String,
            senderTag: String
        ): RenascencaDialogFragment {
            // Every required key is always written, even with null or -1 values, so readBundle's
            // containsKey checks pass for instances built here.
            val bundle = Bundle()
            bundle.putString(TITLE_DISPLAY_TEXT, titleText)
            bundle.putInt(TITLE_COLOR, color)
            bundle.putString(DISPLAY_TEXT, text)
            bundle.putBoolean(CANCEL_BUTTON_SHOWED, showCancelButton)
            bundle.putInt(IMAGE_RESOURCE_ID, imageResource)
            bundle.putString(POPUP_TAG, tag)
            bundle.putString(POSITIVE_BUTTON_TEXT, positiveButtonText)
            bundle.putString(NEGATIVE_BUTTON_TEXT, negativeButtonText)
            bundle.putString(SENDER_TAG, senderTag)
            return RenascencaDialogFragment().apply { arguments = bundle }
        }
    }
}
