/*
 * Shows and edits the signed-in user's notification preferences. A flipper switches among loading,
 * content, blocked, network-error and empty layouts, while a category list and a main switch pass
 * changes to the presenter. onCreate inflates the binding and wires the listeners in setupUI.
 * setupContent then either requests the settings behind the loading view or shows the blocked
 * layout for guests. Results return through the contract View methods, which fill the list, show
 * save results as dialogs or move the flipper, and tapping an error layout reruns setupContent.
 */
package cr.legend.renascenca.ui.main.profile.user.notifications

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CompoundButton

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.activity.BaseViewActivity
import cr.legend.base.framework.utils.KeyboardUtils
import cr.legend.base.framework.utils.PackageUtils
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.NotificationCategoryModel
import cr.legend.renascenca.databinding.ActivityNotificationsPreferencesBinding
import cr.legend.renascenca.ui.dialog.RenascencaDialogFragment
import cr.legend.renascenca.ui.main.profile.user.login.LoginActivity
import cr.legend.renascenca.utils.analytics.sendBackEvent
import cr.legend.renascenca.utils.analytics.sendScreenName

class NotificationsPreferencesActivity: BaseViewActivity(),
    NotificationsPreferencesContract.View,
    CompoundButton.OnCheckedChangeListener {

    companion object {
        /**
         * Child indexes of notificationPreferencesFlipper; displayedChild selects by index, so
         * these must follow the order of the flipper's children in the layout.
         */
        private const val FLIPPER_POSITION_LOADING = 0
        private const val FLIPPER_POSITION_CONTENT = 1
        private const val FLIPPER_POSITION_BLOCKED = 2
        private const val FLIPPER_POSITION_NETWORK_ERROR = 3
        private const val FLIPPER_POSITION_EMPTY_ERROR = 4

        fun start(activity: Activity) {
            PackageUtils.openIntent(activity, NotificationsPreferencesActivity::class.java)
        }

        const val TAG = "NotifPreActivity"
    }

    private lateinit var binding: ActivityNotificationsPreferencesBinding
    private lateinit var categoriesAdapter: NotificationCategoriesAdapter

    // --------------------------------------------------------------------------------------------
    // region BaseActivity Callbacks

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationsPreferencesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()
        // setupUI runs first so categoriesAdapter is initialised before the settings request can
        // lead to setCategories, which would otherwise hit an uninitialised lateinit.
        setupContent()
        sendScreenName(getString(R.string.analytics_screen_name_notifications_settings))
    }

    // endregion

    // --------------------------------------------------------------------------------------------
    // region Initialisation

    private fun setupContent() {
        // Guests get the blocked layout and no request is made; this also runs again as the retry
        // from the error layouts.
        if (notificationsPresenter.userIsLoggedIn()) {
            showLoading()
            notificationsPresenter.getNotificationsSettings()
        } else {
            showBlockedLayout()
        }
    }

    override fun showLoading() {
        binding.notificationPreferencesFlipper.displayedChild = FLIPPER_POSITION_LOADING

        // Start the loading animation
        val animRocket = binding.loadingLayout.loading.drawable as? AnimationDrawable
        animRocket?.start()
    }

    override fun showContent() {
        // Stop animation if loading view was previously displayed
        binding.notificationPreferencesFlipper
            .takeIf { it.displayedChild == FLIPPER_POSITION_LOADING }
            ?.run {
                val animRocket = binding.loadingLayout.loading.drawable as? AnimationDrawable
                animRocket?.stop()
            }

        binding.notificationPreferencesFlipper.displayedChild = FLIPPER_POSITION_CONTENT
    }

    private fun showBlockedLayout() {
        // Stop animation if loading view was previously displayed
        binding.notificationPreferencesFlipper
            .takeIf { it.displayedChild == FLIPPER_POSITION_LOADING }
            ?.run {
                val animRocket = binding.loadingLayout.loading.drawable as? AnimationDrawable
                animRocket?.stop()
            }

        binding.notificationPreferencesFlipper.displayedChild = FLIPPER_POSITION_BLOCKED
    }

    override fun readBundle() {}

    override fun setupPresenter() {}

    // endregion

    // --------------------------------------------------------------------------------------------
    // region Presenter callbacks

    override fun setCategories(categories: List<NotificationCategoryModel>?) {
        // A null list leaves the adapter's current items as they are.
        categories?.let { categoriesAdapter.setItems(it) }
    }

    override fun channelsSubscribed(success: Boolean) {
        // Ends the spinner that the submit click started, before the confirmation dialog appears.
        binding.notificationsPreferencesSubmit.hideLoading()
        getString(R.string.notification_preferences_success).apply {
            RenascencaDialogFragment.newInstance(this, false,
                "Ok",
                "Pref.Dialog.Success",
                "NotificationsPreferences"
            )
                .show(supportFragmentManager, "NotificationsPreferences")
        }
    }

    override fun closeScreen() {
        finish()
    }

    override fun showGenericErrorView(errorMessage: String?) {
        binding.notificationsPreferencesSubmit.hideLoading()

        // A message from the caller wins; null falls back to the generic error string.
        val message = errorMessage ?: getString(R.string.notification_preferences_error)
        RenascencaDialogFragment.newInstance(
            message, false, getString(R.string.global_dialog_ok),
            "Pref.Dialog.Failure", "NotificationsPreferences"
        )
            .show(supportFragmentManager, "NotificationsPreferences")
    }

    override fun showConnectionError() {
        // Tapping the network error container reruns setupContent through errorClickListener.
        binding.notificationPreferencesFlipper.displayedChild = FLIPPER_POSITION_NETWORK_ERROR
    }

    override fun showEmptyView() {
        binding.notificationPreferencesFlipper.displayedChild = FLIPPER_POSITION_EMPTY_ERROR
    }

    /**
     * The listener is off while the stored state is shown, so showing it saves nothing.
     */
    override fun onNotificationsStateChanged(isChecked: Boolean) {
        binding.notificationPreferencesMain.setOnCheckedChangeListener(null)
        binding.notificationPreferencesMain.isChecked = isChecked
        binding.notificationPreferencesMain.setOnCheckedChangeListener(this)
    }

    // endregion

    // --------------------------------------------------------------------------------------------
    // region Actions and Listeners

    private fun setupUI() {
        // Toolbar
        setupToolbar()

        // Content
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Submit stays disabled until the first category toggle enables it in the adapter
        // listener; nothing here disables it again.
        binding.notificationsPreferencesSubmit.isEnabled = false
        // Each toggle hands its category id and new value to setChannelValue; the submit button
        // later calls setNotificationsSubscription.
        categoriesAdapter = NotificationCategoriesAdapter(
            listener = { id, isChecked ->
                binding.notificationsPreferencesSubmit.isEnabled = true
                notificationsPresenter.setChannelValue(id, isChecked)
            }
        )
        binding.notificationsPreferencesList.layoutManager = layoutManager
        binding.notificationsPreferencesList.adapter = categoriesAdapter

        binding.notificationsPreferencesSubmit.setOnClickListener {
            notificationsPresenter.setNotificationsSubscription()
            // The spinner ends in channelsSubscribed or showGenericErrorView, whichever the save
            // produces.
            binding.notificationsPreferencesSubmit.showLoading()
        }

        // A tap on the switch both toggles it, reaching onCheckedChanged, and opens the system
        // notification settings screen.
        binding.notificationPreferencesMain.setOnClickListener {
            val intent = PackageUtils.getOpenSettingsNotificationsIntent(this)
            startActivity(intent)
        }
        binding.notificationPreferencesMain.setOnCheckedChangeListener(this)

        // Blocked layout
        binding.lockedLayout.detailLockedDescription.setText(R.string.notification_preferences_blocked)
        binding.lockedLayout.detailLockedButton.setOnClickListener {
            LoginActivity.start(this)
        }

        // Errors layouts
        val listener = errorClickListener
        binding.genericLayout.emptyErrorContainer.setOnClickListener(listener)
        binding.networkLayout.networkErrorContainer.setOnClickListener(listener)
    }

    /**
     * Created lazily on first use, in setupContent, a listener or getPresenter, with this activity
     * passed for both constructor arguments.
     */
    private val notificationsPresenter: NotificationsPreferencesPresenter by lazy {
        NotificationsPreferencesPresenter(
            this,
            this
        )
    }

    /**
     * A retry tap repeats the login check and the settings load.
     */
    private val errorClickListener: View.OnClickListener
        get() = View.OnClickListener { setupContent() }

    private fun setupToolbar() {
        binding.notificationsPreferencesToolbarTitle.setText(R.string.notifications_title)
        binding.notificationsPreferencesToolbar.run {
            setNavigationIcon(R.drawable.ic_action_back)
            setNavigationOnClickListener {
                // Hides the keyboard and records the back event before leaving through
                // onBackPressed.
                KeyboardUtils.hideKeyboard(this)
                sendBackEvent()
                onBackPressed()
            }
        }
    }

    // endregion

    // --------------------------------------------------------------------------------------------
    // region IBaseView Callbacks

    override fun getPresenter(): IPresenter<*> = notificationsPresenter

    // endregion

    // --------------------------------------------------------------------------------------------
    // region Callback for notifications view switch

    /**
     * OnCheckChangeListener for notification switch
     **/
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Only the main switch's id is acted on; any other button reaching this listener is
        // ignored.
        buttonView?.let {
            when (it.id) {
                R.id.notification_preferences_main -> {
                    Log.d(TAG, "Check change for notifications: $isChecked")
                    notificationsPresenter.setNotificationsState(isChecked)
                }
            }
        }
    }

    // endregion
}
