/*
 * Shows the opt-in settings as a dialog and reports how it closed. newInstance stores a popup tag
 * and a sender in the arguments, and the delegates read them back on each access. The embedded
 * option view is seeded from OptInHandler's stored state and writes each change straight back, so
 * choices persist whichever button is pressed. Every dismissal lands in onDismiss, which turns the
 * okButtonPressed flag into an OK or cancel call on the presenter, carrying both arguments.
 */
package cr.legend.renascenca.ui.optin

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.dialog.BaseViewDialogFragment
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.databinding.FragmentDialogOptInBinding

class OptInDialogFragment : BaseViewDialogFragment(), OptInDialogContract.View {

    companion object {

        private const val POPUP_TAG = "tag"
        private const val SENDER_TAG = "sender"

        fun newInstance(tag: String, sender: String) = OptInDialogFragment().apply {
            arguments = bundleOf(POPUP_TAG to tag, SENDER_TAG to sender)
        }
    }

    private var _binding: FragmentDialogOptInBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!

    /**
     * Set only by the OK button; every other way the dialog closes is reported as cancel.
     */
    private var okButtonPressed = false

    private val mPresenter: OptInDialogPresenter by lazy {
        OptInDialogPresenter(context, this)
    }
    override fun getPresenter(): IPresenter<*> = mPresenter

    /**
     * Both delegates are mandatory, so reading either throws if its argument is missing, which
     * means the fragment must be built through newInstance.
     */
    private val mPopUpTag: String? by FromBundleTagProperty(POPUP_TAG, mandatory = true)
    private val mSenderTag: String? by FromBundleSenderProperty(SENDER_TAG, mandatory = true)

    override fun readBundle() {}

    override fun setupPresenter() {}

    override fun showLoading() {}

    override fun showContent() {}

    override fun showEmptyView() {}

    override fun showConnectionError() {}

    override fun showGenericErrorView(errorMessage: String?) {}

    override fun onSessionTokenExpired() {}

    override fun onServerUnderMaintenance(error: ResponseError?) {}

    override fun onLogout() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDialogOptInBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the view hierarchy is not held after the view is destroyed.
        _binding = null
    }

    private fun setupUI() {
        binding.okButton.setOnClickListener {
            okButtonPressed = true
            dismiss()
        }
        binding.cancelButton.setOnClickListener {
            dismiss()
        }

        binding.optIn.apply {
            setOptions(OptInHandler.getOptInState(requireContext()))
            // Saved without refresh, so the SDK collection flags stay unchanged until
            // refreshOptInOptions runs.
            onOptionChanged { OptInHandler.saveOptInState(requireContext(), it) }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (okButtonPressed) {
            mPresenter.pressOkButton(mPopUpTag!!, mSenderTag!!)
        } else {
            mPresenter.pressCancelButton(mPopUpTag!!, mSenderTag!!)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }
}
