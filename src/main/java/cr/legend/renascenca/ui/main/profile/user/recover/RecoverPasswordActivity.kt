package cr.legend.renascenca.ui.main.profile.user.recover

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.activity.BaseViewActivity
import cr.legend.base.framework.utils.KeyboardUtils
import cr.legend.base.framework.utils.PackageUtils
import cr.legend.base.framework.utils.listeners.DebouncedOnClickListener
import cr.legend.renascenca.R
import cr.legend.renascenca.databinding.ActivityRecoverPasswordBinding
import cr.legend.renascenca.utils.analytics.sendBackEvent
import cr.legend.renascenca.utils.analytics.sendScreenName

class RecoverPasswordActivity : BaseViewActivity(), RecoverPasswordContract.View {


    /**
     * Created lazily with this activity as both the context and the view that receives results.
     */
    private val recoverPasswordPresenter by lazy { RecoverPasswordPresenter(this, this) }

    private val onDebounceClickListener by lazy { generateDebouncedClickListener() }

    private lateinit var binding:ActivityRecoverPasswordBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before setContentView and setupUI, because both read it.
        binding=ActivityRecoverPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()
        showContent()

        sendScreenName(getString(R.string.analytics_screen_name_recover_password))
    }


    /**
     * Sets up the UI with its components/listeners.
     */
    private fun setupUI() {
        setupToolbar()
        binding.recoverPasswordSubmit.setOnClickListener(onDebounceClickListener)
    }


    /**
     * Sets up the [Toolbar] by setting its properties.
     */
    private fun setupToolbar() {
        // The toolbar becomes the support action bar first, so the title and navigation calls
        // below apply to it.
        setSupportActionBar(binding.recoverPasswordToolbar)

        // Both action bar titles are cleared so the toolbar shows only the back icon.
        actionBar?.title = ""
        supportActionBar?.title = ""
        binding.recoverPasswordToolbar.setNavigationIcon(R.drawable.ic_back)
        binding.recoverPasswordToolbar.setNavigationOnClickListener {
            // Hide the keyboard before leaving so it does not remain open over the previous
            // screen.
            KeyboardUtils.hideKeyboard(this)
            sendBackEvent()
            onBackPressed()
        }
    }


    override fun setupPresenter() {}


    /**
     * Creates the click listener that passes the entered email to the presenter when the submit
     * button is clicked.
     */
    private fun generateDebouncedClickListener(): DebouncedOnClickListener {
        return object : DebouncedOnClickListener() {
            override fun onDebouncedClick(v: View?) {

                // A button that is activated ignores clicks, and the presenter is never reached.
                if (v?.isActivated == true) {
                    return
                }

                // The view id decides the action, so the listener could be attached to more views.
                when (v?.id) {
                    R.id.recover_password_submit -> recoverPasswordPresenter.recoverPassword(
                        binding.recoverPasswordEmailEdit.text.toString()
                    )
                }
            }
        }
    }


    override fun getPresenter(): IPresenter<*> {
        return recoverPasswordPresenter
    }


    /**
     * Shows the success message and closes the screen.
     */
    override fun passwordRecoverySuccess() {
        // The toast is queued before finish() and is still shown after the screen closes.
        showErrorDialog(getString(R.string.recover_password_success))
        finish()
    }


    override fun showEmptyView() {
        return
    }


    /**
     * Shows an error message stating the email field is empty.
     */
    override fun emptyField() {
        showErrorDialog(getString(R.string.recover_password_enter_email))
    }


    /**
     * Shows an error message stating the email is incorrect.
     */
    override fun invalidEmail() {
        showErrorDialog(getString(R.string.recover_password_invalid_email))
    }


    /**
     * Shows a toast with the given [errorMessage].
     *
     * @param errorMessage The message to show.
     */
    private fun showErrorDialog(errorMessage: String) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
    }


    /**
     * Shows a message if the recovery fails.
     */
    override fun recoveryError() {
        showErrorDialog(getString(R.string.recover_password_error))
    }


    override fun readBundle() {
        return
    }


    override fun showGenericErrorView(errorMessage: String?) {
        return
    }


    override fun showLoading() {
        return
    }


    override fun showContent() {
        return
    }

    override fun showConnectionError() {
        return
    }

    companion object {

        /**
         * Opens this screen from the given activity.
         */
        fun start(activity: Activity) {
            PackageUtils.openIntent(activity, RecoverPasswordActivity::class.java)
        }
    }


}
