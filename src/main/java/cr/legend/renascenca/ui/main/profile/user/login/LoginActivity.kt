/*
 * A login screen that takes an email and password or starts a Google or Facebook login, passes
 * each request to LoginPresenter and shows the result through the LoginContract.View callbacks.
 * Every click goes through one shared debounced listener that dispatches by view id. The submit
 * and social buttons switch to a loading state before the presenter is called. Failure callbacks
 * clear all three loading states, while the social redirect callbacks clear only the two social
 * buttons. Permission results are passed on to the Gigya SDK singleton.
 */
package cr.legend.renascenca.ui.main.profile.user.login

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.lifecycle.lifecycleScope
import com.gigya.socialize.android.GSAPI
import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.activity.BaseViewActivity
import cr.legend.base.framework.utils.KeyboardUtils
import cr.legend.base.framework.utils.PackageUtils
import cr.legend.base.framework.utils.listeners.DebouncedOnClickListener
import cr.legend.base.framework.utils.text.CustomTypefaceSpan
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.gigya.responses.LoginGSModel
import cr.legend.renascenca.dao.toUserBasicInfoModel
import cr.legend.renascenca.databinding.ActivityLoginBinding
import cr.legend.renascenca.ui.main.profile.user.password.ChangePasswordActivity
import cr.legend.renascenca.ui.main.profile.user.recover.RecoverPasswordActivity
import cr.legend.renascenca.ui.main.profile.user.register.RegisterActivity
import cr.legend.renascenca.utils.awaitFont
import cr.legend.renascenca.utils.analytics.sendBackEvent
import cr.legend.renascenca.utils.analytics.sendScreenName
import cr.legend.renascenca.widgets.LoadingTextView
import kotlinx.coroutines.launch

class LoginActivity : BaseViewActivity(), LoginContract.View {

    private lateinit var binding: ActivityLoginBinding
    /**
     * Lazy, so the presenter is built on first use rather than while the activity's fields are
     * being set up.
     */
    private val loginPresenter by lazy { LoginPresenter(this, this) }

    /**
     * A successful login needs no further screen here; finishing returns the user to whatever
     * started this activity.
     */
    override fun showUserInfoScreen() {
        finish()
    }

    override fun showRegisterScreen() {
        TODO("not implemented")
    }

    override fun showRecoverPasswordScreen() {
        TODO("not implemented")
    }

    /**
     * Resets all three loading buttons because the view does not track which one started the
     * failed attempt.
     */
    override fun loginFailed() {
        binding.loginSubmit.hideLoading()
        binding.loginFacebook.hideLoading()
        binding.loginGoogle.hideLoading()
    }

    override fun showChangePasswordScreen() {
        TODO("not implemented")
    }

    override fun getPresenter(): IPresenter<*> = loginPresenter

    override fun showLoading() {
        // No-op
    }

    override fun showContent() {
        // No-op
    }

    override fun showEmptyView() {
        // No-op
    }

    override fun showConnectionError() {
        // No-op
    }

    /**
     * Same reset as loginFailed, plus a long toast with the presenter's message.
     */
    override fun showGenericErrorView(errorMessage: String) {
        binding.loginSubmit.hideLoading()
        binding.loginFacebook.hideLoading()
        binding.loginGoogle.hideLoading()

        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
    }

    companion object {
        /**
         * Opens this screen through PackageUtils with no extras, matching readBundle having
         * nothing to read.
         */
        fun start(activity: Activity) {
            PackageUtils.openIntent(activity, LoginActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding must be assigned before setupUI, because every listener and callback reads this
        // lateinit field; touching it earlier would throw UninitializedPropertyAccessException.
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()
        showContent()

        sendScreenName(getString(R.string.analytics_screen_name_login))
    }

    override fun readBundle() {
        // No-op
    }

    override fun setupPresenter() {
        // No-op
    }

    /**
     * Shows the password-visibility toggle only while the field holds text; for example, deleting
     * the last character leaves s empty and turns the toggle off.
     */
    private inner class MyTextWatcher: TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
            // Not needed
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            binding.loginPasswordInput.isPasswordVisibilityToggleEnabled = !s.isNullOrEmpty()
        }

        override fun afterTextChanged(s: Editable?) {
            // Not needed
        }
    }

    private fun setupUI() {
        setupToolbar()
        binding.loginSubmit.setOnClickListener(onDebounceClickListener)
        binding.loginFacebook.setOnClickListener(onDebounceClickListener)
        binding.loginGoogle.setOnClickListener(onDebounceClickListener)
        binding.loginRegisterContainer.setOnClickListener(onDebounceClickListener)
        binding.loginRecoverPassword.setOnClickListener(onDebounceClickListener)
        binding.loginSubmit.setOnClickListener(onDebounceClickListener)

        // Fonts are awaited in the activity's lifecycle scope, so the label is never updated after
        // the activity is destroyed. The result is the "no account" text in the regular face, a
        // space, then the "register now" text in the medium face.
        lifecycleScope.launch {
            val tfRegular = awaitFont(R.font.roboto_regular)
            val tfMedium = awaitFont(R.font.roboto_medium)

            binding.loginRegister.text = buildSpannedString {
                inSpans(CustomTypefaceSpan("", tfRegular)) { append(getString(R.string.profile_login_no_account)) }
                append(" ")
                inSpans(CustomTypefaceSpan("", tfMedium)) { append(getString(R.string.profile_login_register_now)) }
            }
        }

        binding.loginPasswordEditText.addTextChangedListener(MyTextWatcher())
    }

    /**
     * The title is cleared on both action bar references so that only the close icon shows. Close
     * hides the keyboard, logs the back event, then uses normal back handling.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.loginToolbar)
        actionBar?.title = ""
        supportActionBar?.title = ""

        binding.loginToolbar.apply {
            setNavigationIcon(R.drawable.ic_close)
            setNavigationOnClickListener {
                KeyboardUtils.hideKeyboard(this@LoginActivity)
                sendBackEvent()
                onBackPressed()
            }
        }
    }

    /**
     * A single lazily created listener instance is shared by every clickable view set up in
     * setupUI.
     */
    private val onDebounceClickListener by lazy { generateDebouncedClickListener() }

    private fun generateDebouncedClickListener() = object : DebouncedOnClickListener() {

        override fun onDebouncedClick(v: View?) {
            // Views in the activated state are ignored before the id is checked.
            if (v?.isActivated == true) return
            when (v?.id) {
                R.id.login_submit -> {
                    (v as LoadingTextView).showLoading()
                    loginPresenter.login(binding.loginEmailEditText.text.toString(), binding.loginPasswordEditText.text?.toString())
                    KeyboardUtils.hideKeyboard(this@LoginActivity)
                }
                R.id.login_google -> googleLogin()
                R.id.login_facebook -> facebookLogin()
                R.id.profile_change_password -> ChangePasswordActivity.start(this@LoginActivity)
                R.id.login_recover_password -> RecoverPasswordActivity.start(this@LoginActivity)
                R.id.login_register_container -> RegisterActivity.start(this@LoginActivity)
            }
        }
    }

    /**
     * Loading is shown before the presenter call so that a later failure or redirect callback has
     * a state to clear.
     */
    private fun googleLogin() {
        binding.loginGoogle.showLoading()
        loginPresenter.googleLogin(this)
    }

    private fun facebookLogin() {
        binding.loginFacebook.showLoading()
        loginPresenter.facebookLogin(this)
    }

    /**
     * Forwards the result to the GSAPI singleton after the superclass, so Gigya flows that asked
     * for runtime permissions can continue.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        GSAPI.getInstance().handleAndroidPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    /**
     * A social login that needs registration clears the social spinners and opens registration
     * with the converted profile and the registration token.
     */
    override fun showRegisterScreen(loginGSModel: LoginGSModel, regToken: String) {
        binding.loginFacebook.hideLoading()
        binding.loginGoogle.hideLoading()

        RegisterActivity.start(this, loginGSModel.toUserBasicInfoModel(), regToken)
    }

    /**
     * For a conflicting account, the email field is filled with the conflicting id and focus moves
     * to the password field, so the user can enter the password that links the social login.
     */
    override fun showLoginForLinking(userConflictingId: String) {
        binding.loginFacebook.hideLoading()
        binding.loginGoogle.hideLoading()

        binding.loginEmailEditText.setText(userConflictingId)
        binding.loginPasswordEditText.requestFocus()

        Toast.makeText(this, "Para conectar a conta existente ao seu login social, digite a sua senha", Toast.LENGTH_LONG).show()
    }
}
