/*
 * Shows the data-protection settings screen, with three option rows and a close button in its own
 * toolbar. onCreate inflates the binding, sets it as content, wires all three rows to one shared
 * debounced listener and reports the screen name to analytics. The presenter is created lazily and
 * handed out through getPresenter, but the view callbacks have empty bodies. A row click either
 * does nothing or shows a toast and does not reach the presenter.
 */
package cr.legend.renascenca.ui.main.profile.user.protection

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
import cr.legend.renascenca.databinding.ActivityDataProtectionBinding
import cr.legend.renascenca.utils.analytics.sendBackEvent
import cr.legend.renascenca.utils.analytics.sendScreenName

class DataProtectionActivity : BaseViewActivity(), DataProtectionContract.View {

    /**
     * Assigned in onCreate before setupUI runs; reading it earlier throws.
     */
    private lateinit var binding: ActivityDataProtectionBinding

    private val dataProtectionPresenter by lazy { DataProtectionPresenter(ctx = this, view = this) }

    /**
     * A single listener instance is shared by all three rows.
     */
    private val onDebounceClickListener by lazy { generateDebouncedClickListener() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before setContentView and setupUI, which both read it.
        binding = ActivityDataProtectionBinding.inflate(layoutInflater)

        setContentView(binding.root)

        setupUI()
        showContent()

        sendScreenName(getString(R.string.analytics_screen_name_settings_gdpr))
    }

    private fun setupUI() {
        setupToolbar()
        binding.dataProtectionForgetMeContainer.setOnClickListener(onDebounceClickListener)
        binding.dataProtectionAccessContainer.setOnClickListener(onDebounceClickListener)
        binding.dataProtectionTransferContainer.setOnClickListener(onDebounceClickListener)
    }

    private fun setupToolbar() {
        // Using custom bar
        setSupportActionBar(binding.dataProtectionToolbar)

        // Disable actionBar title
        actionBar?.title = ""
        // Both the framework and support action bar titles are cleared.
        supportActionBar?.title = ""

        // Setup close icon
        binding.dataProtectionToolbar.setNavigationIcon(R.drawable.ic_close)
        // On close, the keyboard is hidden, the analytics back event is sent, and then the usual
        // back handling runs.
        binding.dataProtectionToolbar.setNavigationOnClickListener {
            KeyboardUtils.hideKeyboard(this@DataProtectionActivity)
            sendBackEvent()
            onBackPressed()
        }
    }

    override fun setupPresenter() {
    }

    /**
     * The presenter is created on first access here, since setupPresenter does nothing.
     */
    override fun getPresenter(): IPresenter<*> {
        return dataProtectionPresenter
    }

    override fun readBundle() {
    }

    override fun showLoading() {
    }

    override fun showContent() {
    }

    override fun showEmptyView() {
    }

    override fun showGenericErrorView(errorMessage: String) {
    }

    override fun showConnectionError() {
    }

    private fun generateDebouncedClickListener(): DebouncedOnClickListener {
        return object : DebouncedOnClickListener() {
            override fun onDebouncedClick(v: View?) {
                // Activated rows ignore the click; any other row shows the same toast, whichever
                // row was tapped.
                if (v?.isActivated == true) return

                // None of the data protection options is available yet
                Toast.makeText(this@DataProtectionActivity, "Funcionalidade não disponível", Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        /**
         * Opens this screen from the given activity through PackageUtils.
         */
        fun start(activity: Activity) {
            PackageUtils.openIntent(activity, DataProtectionActivity::class.java)
        }
    }
}
