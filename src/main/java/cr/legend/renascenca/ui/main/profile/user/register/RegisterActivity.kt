/*
 * Runs a one- or two-step account registration inside a single fragment container. With a
 * registration token in the extras, submit reads the first-step form and completes a social
 * registration. Without one, submit first validates step one and adds the second-step fragment on
 * the back stack, then validates email and passwords and asks the presenter to register. Both
 * fragments write into the one shared userData object through getData, while firstPage and
 * fragmentStepTwo record which step is showing. The presenter answers through the view methods,
 * which end the button's loading state, show errors or open MainActivity.
 */
package cr.legend.renascenca.ui.main.profile.user.register

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.activity.BaseViewActivity
import cr.legend.base.framework.utils.PackageUtils
import cr.legend.base.framework.utils.listeners.DebouncedOnClickListener
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.UserBasicInfoModel
import cr.legend.renascenca.databinding.ActivityRegisterBinding
import cr.legend.renascenca.ui.dialog.RenascencaDialogFragment
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.ui.main.profile.user.register.one.RegisterFirstStepFragment
import cr.legend.renascenca.ui.main.profile.user.register.two.RegisterSecondStepFragment
import cr.legend.base.framework.utils.KeyboardUtils
import cr.legend.renascenca.utils.analytics.sendBackEvent

class RegisterActivity : BaseViewActivity(), RegisterContract.View, FormCallback {

    companion object {
        private const val EXTRA_USER_PROFILE = "rr.register.profile"
        private const val EXTRA_TOKEN = "rr.register.token"
        /**
         * Only non-null arguments become extras, so readBundle keeps its defaults for the missing
         * ones; passing just regToken gives a bundle holding only the token key.
         */
        fun start(activity: Activity, userBasicInfo: UserBasicInfoModel? = null, regToken: String? = null) {
            Bundle().apply {
                regToken?.let {
                    putString(EXTRA_TOKEN, it)
                }
                userBasicInfo?.let {
                    putParcelable(EXTRA_USER_PROFILE, it)
                }
            }.also {
                PackageUtils.openIntent(activity, RegisterActivity::class.java, it)
            }
        }
    }

    /**
     * Built on first use, by getPresenter or by a submit click, whichever comes first.
     */
    private val registerPresenter by lazy {
        RegisterPresenter(this, this)
    }

    /**
     * Lazy, so the submit button always gets this one listener instance.
     */
    private val onDebounceClickListener by lazy {
        generateDebouncedClickListener()
    }

    private lateinit var binding: ActivityRegisterBinding
    private lateinit var fragmentStepOne: RegisterFirstStepFragment
    /**
     * Non-null only while step two is showing; onBackPressed clears it when leaving that step.
     */
    private var fragmentStepTwo: RegisterSecondStepFragment? = null
    private var mToken: String? = null
    /**
     * Blank defaults that validation treats as missing, such as a zero birthDay; readBundle
     * replaces the whole object when a profile extra was passed.
     */
    private var userData =
        UserBasicInfoModel("", "", "", 0, 0, 0, "", null)

    /**
     * Chooses between step-one and step-two validation on the path without a token.
     */
    private var firstPage = true

    override fun showErrorDialog(errorMessage: String) {
        RenascencaDialogFragment.newInstance(
            errorMessage,
            false,
            "Ok",
            "Reg.Dialog.Success",
            RegisterPresenter::class.java.simpleName
        ).also {
            it.show(
                supportFragmentManager,
                RegisterPresenter::class.java.simpleName
            )
        }
        // Every error dialog also stops the spinner that the submit button starts just before
        // registerUser.
        binding.registerSubmit.hideLoading()
    }

    override fun showGenericErrorView(errorMessage: String) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRegisterBinding.inflate(layoutInflater)

        setContentView(binding.root)

        setupUI()

        showContent()
    }

    private fun setupUI() {
        setupToolbar()

        // One transaction is opened here and committed even when nothing is added to it.
        val fTransaction = supportFragmentManager.beginTransaction()

        // Relies on readBundle having already set mToken, since the token path shows the final
        // button label from the start.
        if (mToken != null) {
            binding.registerSubmit.setText(getString(R.string.register_create_account))
        }

        // After recreation the fragment manager already holds the fragments, so reusing them
        // avoids stacking a second step-one form and lets the toolbar and button match step two
        // when it was showing.
        val restoredStepOne = supportFragmentManager.fragments
            .filterIsInstance<RegisterFirstStepFragment>().firstOrNull()
        if (restoredStepOne != null) {
            fragmentStepOne = restoredStepOne
            fragmentStepTwo = supportFragmentManager.fragments
                .filterIsInstance<RegisterSecondStepFragment>().firstOrNull()
            if (fragmentStepTwo != null) {
                binding.registerToolbar.setNavigationIcon(R.drawable.ic_back)
                binding.toolbarIndicator.text = getString(R.string.register_step_2)
                binding.registerSubmit.setText(getString(R.string.register_create_account))
                firstPage = false
            }
        } else {
            // The flag tells the form whether this is the token flow.
            fragmentStepOne = RegisterFirstStepFragment.newInstance(userData, mToken != null).also {
                fTransaction.add(
                    R.id.register_fragment_container, it
                )

            }
        }

        fTransaction.commit()

        binding.registerSubmit.setOnClickListener(onDebounceClickListener)
    }

    /**
     * When step two is showing, this resets the toolbar, label and firstPage before super pops the
     * "SECOND_STEP" back stack entry; on step one super leaves the screen.
     */
    override fun onBackPressed() {
        sendBackEvent()
        if (fragmentStepTwo != null) {
            fragmentStepTwo = null
            binding.registerToolbar.run {
                setNavigationIcon(R.drawable.ic_action_back)
            }
            binding.toolbarIndicator.run {
                text = getString(R.string.register_step_1)
            }
            binding.registerSubmit.setText(getString(R.string.register_next_step))
            firstPage = true
        }

        super.onBackPressed()
    }

    private fun setupToolbar() {
        // In the token flow the step indicator keeps its layout text.
        if (mToken == null) {
            binding.toolbarIndicator.run {
                text = getString(R.string.register_step_1)
            }
        }

        setSupportActionBar(binding.registerToolbar)
        binding.registerToolbar.run {
            setNavigationIcon(R.drawable.ic_close)
        }
        // The navigation icon goes through onBackPressed, so it returns to step one from step two
        // and closes the screen from step one.
        binding.registerToolbar.setNavigationOnClickListener {
            KeyboardUtils.hideKeyboard(this)
            onBackPressed()
        }
    }

    override fun getPresenter() = registerPresenter

    override fun readBundle() {
        intent.extras?.getString(EXTRA_TOKEN)?.let {
            mToken = it
        }

        if (intent.extras?.containsKey(EXTRA_USER_PROFILE) == true) {
            // Replaces the blank default only when start put the profile extra.
            userData = intent.extras?.getParcelable(EXTRA_USER_PROFILE)!!
        }

    }

    override fun setupPresenter() {
    }

    override fun showEmptyView() {
    }

    override fun showLoading() {
    }

    override fun showContent() {
    }

    override fun showConnectionError() {
    }

    /**
     * Handles the clicks on the submit button.
     */
    private fun generateDebouncedClickListener() =
        object : DebouncedOnClickListener() {
            override fun onDebouncedClick(v: View?) {
                /*
                    Only the submit button triggers an action here; clicks on any other
                    activated view are ignored.
                */
                if ((v?.isActivated == true) && (v.id != R.id.register_submit)) {
                    return
                }
                if (v?.id == R.id.register_submit) {
                    if (mToken != null) {
                        // The token flow never shows step two, so its check covers email but not
                        // acceptTerms.
                        mToken?.let { token ->
                            // The form is copied in first, so the check sees what the user picked.
                            fragmentStepOne.getData(userData)
                            // Here we check if the fields are valid, if not, we show an error message
                            // and if yes, we proceed
                            val userDataError = userData.let {
                                (userData.firstName.isBlank()) || (userData.lastName.isBlank() ||
                                        (userData.gender == null) || (userData.birthDay == 0) ||
                                        (userData.birthMonth == 0)) || (userData.birthYear == 0) || (userData.email.isBlank())
                            }
                            if (userDataError) {
                                showErrorDialog(getString(R.string.register_missing_fields))
                            } else {
                                registerPresenter.completeSocialRegistration(
                                    userData,
                                    token
                                )
                            }
                        }
                    } else {
                        // Step one requires accepted terms but not email, which the second step
                        // checks.
                        if (firstPage) {
                            fragmentStepOne.getData(userData)
                            val userDataError = userData.let {
                                (userData.firstName.isBlank()) || (userData.lastName.isBlank() ||
                                        (userData.gender == null) || (userData.birthDay == 0) ||
                                        (userData.birthMonth == 0)) || (userData.birthYear == 0) ||
                                        userData.acceptTerms == false ||
                                        (userData.gender == null)
                            }
                            // Here we check if the fields are valid, if not, we show an error message
                            // and if yes, we update the button state and proceed
                            if (userDataError) {
                                // Field errors are marked on the form before the dialog, which
                                // also hides the loading state.
                                fragmentStepOne.showErrors()
                                showErrorDialog(getString(R.string.register_missing_fields))
                            } else {
                                // Step two is added rather than replacing step one, so
                                // fragmentStepOne stays alive and its getData can still be read at
                                // the final submit.
                                val fTransaction = supportFragmentManager.beginTransaction()
                                fragmentStepTwo = RegisterSecondStepFragment.newInstance().also {
                                    fTransaction.add(
                                        R.id.register_fragment_container,
                                        it
                                    )
                                }

                                // This entry lets a back press remove step two and show step one
                                // again.
                                fTransaction.addToBackStack("SECOND_STEP")
                                binding.registerToolbar.run {
                                    setNavigationIcon(R.drawable.ic_back)
                                }
                                fTransaction.commit()
                                binding.toolbarIndicator.run {
                                    text = getString(R.string.register_step_2)
                                }
                                binding.registerSubmit.setText(
                                    getString(R.string.register_create_account))

                                firstPage = false
                            }
                        } else {

                            // Step one is read first and step two second, so values from step two
                            // win for any field both of them write.
                            fragmentStepOne.getData(userData)
                            fragmentStepTwo?.getData(userData)
                            // Here we check if the fields are valid, if not, we show an error message
                            // and if yes, we update the button state and proceed
                            val userDataError = userData.let {
                                (userData.email.isBlank()) ||
                                        (userData.password.isBlank()) || userData.passwordConfirmation.isNullOrBlank()
                            }
                            if (userDataError) {
                                fragmentStepTwo?.showErrors()
                                showErrorDialog(getString(R.string.register_missing_fields))
                            } else {
                                // For example, a password of "abc" and a confirmation of "abd"
                                // differ, so errors and a dialog are shown and return exits before
                                // the loading state starts; when they match, takeIf yields null
                                // and the code goes on to register.
                                userData.passwordConfirmation
                                    ?.takeIf { it.isNotBlank() }
                                    ?.let {
                                        (if (userData.password.isNotBlank())
                                            userData.password != it
                                        else
                                            false)
                                            .takeIf { it }
                                            ?.let {
                                                fragmentStepTwo?.showErrors()
                                                showErrorDialog(getString(R.string.register_passwords_differ))
                                                return
                                            }
                                    }
                                // Loading starts right before the presenter call; showErrorDialog
                                // or registrationSuccess hides it again.
                                binding.registerSubmit.showLoading()
                                registerPresenter.registerUser(userData)
                            }
                        }
                    }
                }
            }
        }

    /**
     * Activation state is what the debounced listener checks when it ignores clicks from views
     * other than the submit button.
     */
    override fun submitButtonState(enabled: Boolean) {
        binding.registerSubmit.isActivated = enabled
    }

    override fun closeScreen() {
        finish()
    }

    /**
     * The success toast appears only for the plain registration.
     */
    override fun registrationSuccess(socialRegistration: Boolean) {
        binding.registerSubmit.hideLoading()

        if (!socialRegistration) {
            Toast.makeText(
                this,
                R.string.register_create_account_successfully,
                Toast.LENGTH_LONG
            ).show()
        }

        Intent(
            this,
            MainActivity::class.java
        ).apply {
            // FLAG_ACTIVITY_CLEAR_TOP reuses a MainActivity already in the task and clears the
            // activities above it, and isSocialLogin tells it which registration flow finished.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("isSocialLogin", socialRegistration)
        }.also { startActivity(it) }
    }
}
