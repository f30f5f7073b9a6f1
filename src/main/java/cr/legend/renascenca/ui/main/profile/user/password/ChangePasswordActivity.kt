/*
 * Runs the change-password screen: it collects the current, new and confirmation passwords and
 * hands them to a presenter, which answers through the ChangePasswordContract.View callbacks
 * below. Text watchers keep the submit button's activated flag true only while all three fields
 * are non-blank. A debounced click then either starts the presenter call with the button's loading
 * indicator or reports empty fields. Every success or error callback shows a dialog and hides that
 * loading indicator, and the error paths restyle the hints of the offending fields.
 */
package cr.legend.renascenca.ui.main.profile.user.password

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.activity.BaseViewActivity
import cr.legend.base.framework.utils.KeyboardUtils
import cr.legend.base.framework.utils.PackageUtils
import cr.legend.base.framework.utils.listeners.DebouncedOnClickListener
import cr.legend.renascenca.R
import cr.legend.renascenca.databinding.ActivityChangePasswordBinding
import cr.legend.renascenca.ui.dialog.RenascencaDialogFragment
import cr.legend.renascenca.utils.analytics.sendBackEvent
import cr.legend.renascenca.utils.analytics.sendScreenName

class ChangePasswordActivity : BaseViewActivity(), ChangePasswordContract.View {

    /**
     * Built on first read, which happens at the first submit or at the first getPresenter call,
     * not at construction of the activity.
     */
    private val changePasswordPresenter: ChangePasswordPresenter by lazy {
        ChangePasswordPresenter(this, this)
    }

    /**
     * Assigned in onCreate before setupUI runs; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityChangePasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflation must come before setupUI, since every step there reads views through binding.
        binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()
        showContent()
        sendScreenName(getString(R.string.analytics_screen_name_change_password))
    }

    private fun setupUI() {
        setupToolbar()

        binding.changePasswordSubmit.setOnClickListener(onDebounceClickListener)
        // Enables the eye toggle only while the field holds text, so an empty field shows no
        // visibility toggle; the next two watchers do the same for the other fields.
        binding.changePasswordCurrentEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.changePasswordCurrent.isPasswordVisibilityToggleEnabled = !s.isNullOrEmpty()
            }
        })

        binding.changePasswordNewEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.changePasswordNew.isPasswordVisibilityToggleEnabled = !s.isNullOrEmpty()
            }
        })

        binding.changePasswordNewConfirmationEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.changePasswordNewConfirmation.isPasswordVisibilityToggleEnabled = !s.isNullOrEmpty()
            }
        })

        // A second set of watchers on the same three fields recomputes the submit state after
        // every edit, whichever field changed.
        binding.changePasswordCurrentEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                validateAllFields()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.changePasswordNewEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                validateAllFields()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.changePasswordNewConfirmationEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                validateAllFields()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Runs once at setup so the button starts inactive when the fields open empty, before any
        // text event fires.
        validateAllFields()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.changePasswordToolbar)

        // The title is blanked on both the framework and the support action bar, so neither shows
        // text in the toolbar.
        this.actionBar?.apply {
            title = ""
        }

        supportActionBar?.apply {
            title = ""
        }

        binding.changePasswordToolbar.setNavigationIcon(R.drawable.ic_back)
        // Hides the keyboard and logs the back event before leaving through onBackPressed.
        binding.changePasswordToolbar.setNavigationOnClickListener {
            KeyboardUtils.hideKeyboard(this)
            this.sendBackEvent()
            onBackPressed()
        }
    }

    override fun getPresenter(): IPresenter<*> = changePasswordPresenter

    /**
     * Shows the success message and stops the spinner started on submit; the screen itself stays
     * open.
     */
    override fun registrationSuccess() {
        val dialogMessage: String = getString(R.string.change_password_modified)
        RenascencaDialogFragment.newInstance(
            text = dialogMessage,
            false,
            buttonText = getString(R.string.global_dialog_ok),
            tag = "Reg.ChangePassword.Dialog.Success",
            senderTag = "ChangePasswordPresenter"
        ).show(supportFragmentManager, "ChangePasswordPresenter")
        binding.changePasswordSubmit.hideLoading()
    }

    private val onDebounceClickListener by lazy {
        generateDebouncedClickListener()
    }

    private fun generateDebouncedClickListener(): DebouncedOnClickListener {
        return object : DebouncedOnClickListener() {
            override fun onDebouncedClick(v: View?) {
                // Only the submit button's id is handled; clicks from any other view do nothing.
                when (v?.id) {
                    R.id.change_password_submit -> {
                        when {
                            // isActivated is the flag that validateAllFields sets. For example,
                            // current "abc", new "   " and confirmation "x" leave new blank, so
                            // the button is inactive and emptyFields shows its dialog without
                            // calling the presenter.
                            v.isActivated -> {
                                binding.changePasswordSubmit.showLoading()
                                changePasswordPresenter.changePassword(
                                    password = binding.changePasswordCurrentEdit.text.toString(),
                                    newPassword = binding.changePasswordNewEdit.text.toString(),
                                    newPasswordConfirmation = binding.changePasswordNewConfirmationEdit.text.toString()
                                )
                            }
                            else -> {
                                emptyFields()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun validateAllFields() {
        // isNullOrBlank counts whitespace-only text as empty, so spaces alone never activate
        // submit.
        binding.changePasswordSubmit.isActivated = !(binding.changePasswordCurrentEdit.text.isNullOrBlank() ||
                binding.changePasswordNewEdit.text.isNullOrBlank() ||
                binding.changePasswordNewConfirmationEdit.text.isNullOrBlank())
    }

    /**
     * Marks both new-password fields with the error hint style, moves focus to the new field and
     * shows the mismatch dialog.
     */
    override fun newPasswordsDiffer() {
        binding.changePasswordNew.setHintTextAppearance(R.style.HintTextError)
        binding.changePasswordNewConfirmation.setHintTextAppearance(R.style.HintTextError)
        binding.changePasswordNewEdit.requestFocus()
        showErrorDialog(getString(R.string.change_password_passwords_differ))

    }

    /**
     * Resets only the two new-password hints; the current-password hint keeps whatever style it
     * last had.
     */
    override fun newPasswordsEqual() {
        binding.changePasswordNew.setHintTextAppearance(R.style.HintText)
        binding.changePasswordNewConfirmation.setHintTextAppearance(R.style.HintText)
    }

    /**
     * Reached from the presenter or from an inactive submit click; flags the current-password
     * field and focuses it.
     */
    override fun emptyFields() {
        binding.changePasswordCurrent.setHintTextAppearance(R.style.HintTextError)
        binding.changePasswordCurrentEdit.requestFocus()
        showErrorDialog(getString(R.string.change_password_empty_fields))
    }

    override fun oldPasswordWrong() {
        binding.changePasswordCurrent.setHintTextAppearance(R.style.HintTextError)
        binding.changePasswordCurrentEdit.requestFocus()
        showErrorDialog(getString(R.string.change_password_wrong_current))
    }

    /**
     * Every error path goes through here, so the button's loading indicator is always hidden once
     * the dialog is shown.
     */
    private fun showErrorDialog(errorMessage: String) {
        RenascencaDialogFragment.newInstance(
            text = errorMessage,
            false,
            buttonText = getString(R.string.global_dialog_ok),
            tag = "Reg.ChangePassword.Dialog.Failure",
            senderTag = "ChangePasswordPresenter"
        ).show(supportFragmentManager, "ChangePasswordPresenter")
        binding.changePasswordSubmit.hideLoading()
    }

    override fun closeScreen() {
        finish()
    }

    companion object {
        /**
         * Opens this screen from another activity through PackageUtils.openIntent.
         */
        fun start(activity: Activity) {
            PackageUtils.openIntent(activity, ChangePasswordActivity::class.java)
        }
    }

    /**
     * The BaseView hooks below are left empty, because this screen has no bundle to read and no
     * loading, empty or connection views.
     */
    override fun setupPresenter() {
        // no-op
    }

    override fun readBundle() {
        // no-op
    }

    override fun showLoading() {
        // no-op
    }

    override fun showGenericErrorView(errorMessage: String?) {
        // A null message becomes empty text via orEmpty, so the dialog still shows and loading
        // still ends.
        showErrorDialog(errorMessage.orEmpty())
    }

    override fun showEmptyView() {
        // no-op
    }

    override fun showConnectionError() {
        // no-op
    }

    /**
     * Called from onCreate, but the content is already visible because setContentView ran first.
     */
    override fun showContent() {
        // no-op
    }
}
