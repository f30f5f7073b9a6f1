/*
 * Shows a maintenance screen whose title, description and button text come from a
 * MaintenanceResponseError read from the launch intent, with string resources used as defaults.
 * The button either opens the supplied URL in a browser or asks the presenter to recheck the
 * server status. The presenter's callbacks switch between a loading animation and the content.
 * When the presenter reports that maintenance is over, the activity replaces itself with
 * MainActivity in a fresh task.
 */
package cr.legend.renascenca.ui.maintenance

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.activity.BaseViewActivity
import cr.legend.base.framework.utils.PackageUtils
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.MaintenanceResponseError
import cr.legend.renascenca.databinding.ActivityServerUnderMaintenanceBinding
import cr.legend.renascenca.ui.main.MainActivity

class ServerUnderMaintenanceActivity : BaseViewActivity(), IServerUnderMaintenance.View {

    companion object {
        private const val TAG = "ServerUnderMaintenanceActivity"

        /**
         * The new task replaces the caller's task, so Back cannot return to the earlier screens.
         * The extras are handed to PackageUtils together with the intent.
         */
        fun startActivity(activity: Activity, extras: Bundle) {
            val intent = Intent(
                activity,
                ServerUnderMaintenanceActivity::class.java
            ).also {
                it.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                        Intent.FLAG_ACTIVITY_NEW_TASK
            }
            PackageUtils.openIntentWithHorizontalSlideAnimation(activity, intent, extras)
        }
    }

    /**
     * Built on first use, with this activity serving as both the Context and the View.
     */
    private val presenter: ServerUnderMaintenancePresenter by lazy {
        ServerUnderMaintenancePresenter(this, this)
    }

    private lateinit var binding: ActivityServerUnderMaintenanceBinding

    /**
     * Stays null when the intent has no extras or the stored value has the wrong type, so every
     * label then uses its default string.
     */
    private var extraData: MaintenanceResponseError? = null

    override fun getPresenter(): IPresenter<*>  = presenter

    override fun setupPresenter() {}

    override fun readBundle() {
        intent.extras?.let { bundle ->
            try {
                // A value of another type under this key raises ClassCastException. It is logged,
                // and extraData stays null.
                extraData = bundle.getParcelable("ON_SERVER_MAINTENANCE_ERROR")
            } catch (classCastException: ClassCastException) {
                Log.e(
                    TAG,
                    "An error happened while trying to get data from bundle. Default data will be used.",
                    classCastException
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityServerUnderMaintenanceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()
    }

    private fun setupUI() {
        // takeUnless turns an empty string into null so the elvis falls back. For example, a title
        // of "" shows maintenance_title_default.
        binding.maintenanceTitle.text = extraData?.title.takeUnless {
            it.isNullOrEmpty()
        } ?: run {
            getString(R.string.maintenance_title_default)
        }

        binding.maintenanceDescription.text = extraData?.message.takeUnless {
            it.isNullOrEmpty()
        } ?: run {
            getString(R.string.maintenance_description_default)
        }

        binding.maintenanceButton.text = extraData?.button?.title.takeUnless {
            it.isNullOrEmpty()
        } ?: run {
            getString(R.string.maintenance_action_default)
        }

        // Without a button URL the button retries the status check instead of opening the browser
        binding.maintenanceButton.setOnClickListener {
            // A blank URL such as "  " is handled the same as a missing one.
            extraData?.button?.url?.let { url ->
                if (url.isBlank()) {
                    presenter.checkStatus()
                } else {
                    PackageUtils.openBrowser(this, url)
                }
            } ?: run {
                presenter.checkStatus()
            }
        }
    }

    /**
     * None of the base error or empty callbacks shows a message. Each one only hides the loading
     * state and shows the content again.
     */
    override fun showConnectionError() {
        showLoading(false)
    }

    override fun showGenericErrorView(errorMessage: String) {
        showLoading(false)
    }

    override fun showEmptyView() {
        showLoading(false)
    }

    override fun showLoading() {
        showLoading(true)
    }

    override fun showContent() {
        showLoading(false)
    }

    /**
     * Clearing the task removes this screen, so Back from MainActivity does not return to it.
     */
    override fun onMaintenanceOver() {
        showLoading(false)
        PackageUtils.openIntentWithHorizontalSlideAnimation(
            this,
            Intent(this, MainActivity::class.java).also {
                it.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                        Intent.FLAG_ACTIVITY_NEW_TASK
            }
        )
    }

    override fun onMaintenanceRunning() {
        showLoading(false)
    }

    /**
     * Swaps the content for the loading indicator. Even with loading off, a label with empty text
     * stays hidden.
     */
    private fun showLoading(show: Boolean) {
        binding.maintenanceImage.run {
            visibility = if (show) View.GONE else View.VISIBLE
        }

        binding.maintenanceTitle.run {
            visibility = if (show) View.GONE else if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        binding.maintenanceDescription.run {
            visibility = if (show) View.GONE else if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        binding.maintenanceButton.run {
            visibility = if (show) View.GONE else if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        binding.maintenanceLoading.run {
            visibility = if (show) View.VISIBLE else View.GONE
            (drawable as? AnimationDrawable)?.let { animationDrawable ->
                when(show) {
                    true -> animationDrawable.start()
                    else -> animationDrawable.stop()
                }
            }
        }
    }
}
