/*
 * Shows the settings screen: it wires each row to an action and reflects the notification and
 * session state that the presenter pushes back. The layout depends on whether the fragment sits
 * inside another fragment. When embedded, it gets side padding and hides the switch; when
 * standalone, it hides the notifications row, paints the window background and sets up its own
 * toolbar. Row taps go through one debounced listener that dispatches on view id, and the logout
 * dialog's OK result returns through onDialogButtonPressed before the presenter logs out. The
 * binding exists only between onCreateView and onDestroyView.
 */
package cr.legend.renascenca.ui.main.profile.settings

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.CompoundButton
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

import com.inmobi.cmp.ChoiceCmp

import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.event.SharedWarningDialogButtonPressedEvent
import cr.legend.base.framework.fragment.BaseViewFragment
import cr.legend.base.framework.utils.PackageUtils
import cr.legend.base.framework.utils.listeners.DebouncedOnClickListener
import cr.legend.renascenca.R
import cr.legend.renascenca.databinding.FragmentSettingsBinding
import cr.legend.renascenca.ui.dialog.RenascencaDialogFragment
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.ui.main.profile.user.notifications.NotificationsPreferencesActivity
import cr.legend.renascenca.ui.main.profile.user.protection.DataProtectionActivity
import cr.legend.renascenca.ui.optin.OptInHandler
import cr.legend.renascenca.ui.webview.GigyaWebViewFragment
import cr.legend.renascenca.utils.AppRaterManager
import cr.legend.renascenca.utils.doOnApplyWindowInsets
import cr.legend.renascenca.utils.analytics.sendBackEvent
import cr.legend.renascenca.utils.analytics.sendEvent

/**
 * Serves both as the presenter's view and as the check-change listener for the notifications
 * switch.
 */
class SettingsFragment : BaseViewFragment(), SettingsContract.View,
    CompoundButton.OnCheckedChangeListener {

    /**
     * Null outside the view lifecycle; cleared in onDestroyView so the old view hierarchy is not
     * kept.
     */
    private var _binding: FragmentSettingsBinding? = null
    /**
     * Built on first access, so context and hasParent are read at that moment rather than at
     * construction, before the fragment is attached to a parent.
     */
    private val settingsPresenter: SettingsPresenter by lazy {
        SettingsPresenter(
            context,
            this,
            hasParent
        )
    }
    /**
     * A single shared instance, so one debounce state covers every row that uses it.
     */
    private val debounceClickListener: DebouncedOnClickListener by lazy { generateDebouncedClickListener() }

    /**
     * True when nested in another fragment; this picks the embedded or standalone layout in
     * setupUI and is handed to the presenter.
     */
    private val hasParent: Boolean
        get() = parentFragment != null

    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, including
     * from callbacks that arrive late.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Only the notifications switch is handled; any other id or a null button is ignored.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            R.id.notification_preferences_switch -> {
                Log.d(TAG, "Check change for notifications: $isChecked")
                settingsPresenter.setNotificationsState(isChecked)
            }
        }
    }

    private fun setupUI() {
        binding.optionTermsAndConditionsSubtitle.text = "1.6.5"
        binding.settingsNotificationsContainer.setOnClickListener(debounceClickListener)
        binding.settingsConsentContainer.setOnClickListener(debounceClickListener)
        binding.settingsRateApp.setOnClickListener(debounceClickListener)
        binding.settingsDataProtection.setOnClickListener(debounceClickListener)
        binding.settingsLogout.setOnClickListener(debounceClickListener)
        binding.settingsFirstRelatedApp.setOnClickListener(debounceClickListener)
        binding.settingsSecondRelatedApp.setOnClickListener(debounceClickListener)
        binding.settingsTerms.setOnClickListener(debounceClickListener)
        binding.settingsPrivacy.setOnClickListener(debounceClickListener)
        binding.settingsPublisherContacts.setOnClickListener(debounceClickListener)
        // Seeds the opt-in control from stored state and saves each change back at once.
        with(binding.optInLayout.optIn) {
            setOptions(OptInHandler.getOptInState(requireContext()))
            onOptionChanged { opt ->
                OptInHandler.saveOptInState(requireContext(), opt, true)
            }
        }
        if (hasParent) {
            val horizontalPadding = resources.getDimensionPixelSize(R.dimen.profile_page_lateral_margin)
            // Replaces only left and right padding, keeping the view's current top and bottom
            // padding.
            view?.setPadding(horizontalPadding, view?.paddingTop ?: 0, horizontalPadding, view?.paddingBottom ?: 0)
            binding.notificationPreferencesSwitch.visibility = View.GONE
        } else {
            // Standalone: the notifications row is hidden and the screen supplies its own
            // background and toolbar.
            binding.settingsNotificationsContainer.visibility = View.GONE
            view?.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.default_window_background
                )
            )
            inflateToolbar()
            // Here the switch stays visible: tapping it opens the system notification settings,
            // and a check change also reaches onCheckedChanged.
            with(binding.notificationPreferencesSwitch) {
                setOnClickListener {
                    startActivity(PackageUtils.getOpenSettingsNotificationsIntent(context))
                }
                setOnCheckedChangeListener(this@SettingsFragment)
            }
        }
    }

    /**
     * Reuses a toolbar already in the view; otherwise inflates the stub. The inflate listener must
     * be set before inflate() so the new toolbar gets prepared. If neither view exists, nothing
     * happens.
     */
    private fun inflateToolbar() {
        view?.findViewById<Toolbar>(R.id.toolbar)?.let {
            prepareToolbar(it)
        } ?: view?.findViewById<ViewStub>(R.id.toolbar_stub)?.apply {
            this.setOnInflateListener { _, inflated ->
                this@SettingsFragment.prepareToolbar(inflated.findViewById(R.id.toolbar))
            }
            this.inflate()
        }
    }

    /**
     * Sets the title, colour and back icon. Back casts the host to MainActivity, sends a back
     * event and removes all its fragments.
     */
    fun prepareToolbar(toolbar: Toolbar) {
        toolbar?.let {
            it.findViewById<TextView>(R.id.toolbar_title)?.setText(R.string.settings_title)
            it.setBackgroundColor(
                ContextCompat.getColor(
                    it.context,
                    R.color.themeColorPrimary
                )
            )
            it.setNavigationIcon(R.drawable.ic_back)
            it.setNavigationOnClickListener {
                with(activity as MainActivity) {
                    sendBackEvent()
                    removeAllFragments()
                }
            }
            // Moves the toolbar below the status bar by setting its top margin to the system-bar
            // top inset and keeping the other margins. For example, a 24px inset gives a 24px top
            // margin whatever the margin was before.
            it.doOnApplyWindowInsets { v, windowInsets, _ ->
                val mlp = v.layoutParams as ViewGroup.MarginLayoutParams
                val insets =
                    windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                mlp.setMargins(mlp.leftMargin, insets.top, mlp.rightMargin, mlp.bottomMargin)
                v.layoutParams = mlp
            }
        }
    }

    override fun readBundle() {}

    /**
     * The presenter is created lazily on first access rather than here.
     */
    override fun setupPresenter() {}

    override fun onNotificationsStateChanged(active: Boolean) {
        with(binding.notificationPreferencesSwitch) {
            // The listener is off while the stored state is shown, so showing it saves nothing.
            setOnCheckedChangeListener(null)
            isChecked = active
            setOnCheckedChangeListener(this@SettingsFragment)
        }
        // The label mirrors the same state as the switch.
        binding.settingsNotificationsValue.text = if (active) getString(R.string.settings_active) else
            getString(R.string.settings_inactive)
    }

    /**
     * The base view's loading, content and error callbacks do nothing on this screen.
     */
    override fun showLoading() {}

    override fun showContent() {}

    override fun showConnectionError() {}

    override fun showGenericErrorView(errorMessage: String?) {}

    override fun showEmptyView() {}

    /**
     * Reading this creates the presenter if it does not yet exist.
     */
    override fun getPresenter(): IPresenter<*> = settingsPresenter

    /**
     * Dialog results are routed by sender. Only the sender "SettingsPresenter", used by the logout
     * dialog, is handled, and only OK triggers logout; other buttons and senders do nothing, and
     * tag is ignored.
     */
    override fun onDialogButtonPressed(
        button: SharedWarningDialogButtonPressedEvent.Button,
        tag: String,
        sender: String
    ) {
        when (sender) {
            "SettingsPresenter" -> {
                when (button) {
                    SharedWarningDialogButtonPressedEvent.Button.OK_BUTTON -> {
                        settingsPresenter.logout()
                    }
                    else -> {}
                }
            }
        }
    }

    private fun hasLocationPermissions(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
    }

    private fun addFragment(containerViewId: Int, fragment: Fragment, tag: String) {
        childFragmentManager.beginTransaction()
            .add(containerViewId, fragment, tag)
            .commitAllowingStateLoss()
    }

    /**
     * Builds the shared row handler, which maps each tapped view's id to one action.
     */
    private fun generateDebouncedClickListener(): DebouncedOnClickListener {
        return object : DebouncedOnClickListener() {
            override fun onDebouncedClick(v: View?) {
                v?.let {
                    // Activated views are ignored, so a row marked activated does not react to
                    // taps.
                    if (it.isActivated) {
                        return
                    }
                }
                when (v?.id) {
                    R.id.settings_rate_app -> {
                        activity?.let {
                            // Skipped while the activity is finishing. The dialog runs in a
                            // coroutine on the fragment's lifecycle scope, while the analytics
                            // event is sent at once, without waiting for the dialog.
                            if (!it.isFinishing) {
                                lifecycleScope.launch {
                                    AppRaterManager.getAppRaterInstance(it)
                                        .showRateDialogCustomText()
                                }
                                sendEvent(
                                    nameResId = R.string.analytics_event_settings_rating,
                                    categoryResId = R.string.analytics_category_settings,
                                    actionResId = R.string.analytics_action_click,
                                    labelResId = R.string.analytics_event_label_settings_rating,
                                    gA = getString(R.string.analytics_event_ga_settings_rating)
                                )
                            }
                        }
                    }
                    // Opens data protection only while the fragment still has an activity.
                    R.id.settings_data_protection -> {
                        activity?.let {
                            DataProtectionActivity.start(it)
                        }
                    }
                    // The terms, privacy and publisher-contact rows each open a web view at a
                    // fixed address, titled with the matching string resource.
                    R.id.settings_terms -> {
                        openWebView(
                            "https://radio.example/termos-e-condicoes",
                            cr.legend.renascenca.R.string.settings_terms_conditions
                        )
                    }
                    R.id.settings_privacy -> {
                        openWebView(
                            "https://radio.example/politica-de-privacidade",
                            cr.legend.renascenca.R.string.settings_privacy_policy
                        )
                    }
                    R.id.settings_publisher_contacts -> {
                        openWebView(
                            "https://radio.example/transparencia",
                            cr.legend.renascenca.R.string.settings_publisher_contacts
                        )
                    }
                    // This row is only visible when embedded. Opening it sends an analytics event
                    // for that toggle.
                    R.id.settings_notifications_container -> {
                        activity?.let {
                            NotificationsPreferencesActivity.start(it)
                            sendEvent(
                                nameResId = R.string.analytics_event_settings_open_notifications,
                                categoryResId = R.string.analytics_category_settings,
                                actionResId = R.string.analytics_action_toggle,
                                labelResId = R.string.analytics_event_label_settings_open_notifications,
                                gA = getString(R.string.analytics_event_ga_settings_open_notifications)
                            )
                        }
                    }
                    // Asks for confirmation, and the OK press comes back through
                    // onDialogButtonPressed. With no context the dialog is skipped and logout runs
                    // at once.
                    R.id.settings_logout -> {
                        context?.let {
                            RenascencaDialogFragment.newInstance(
                                text = it.getString(R.string.settings_logout_confirmation),
                                showCancelButton = true,
                                buttonText = "Ok",
                                tag = "Set.Dialog.Success",
                                senderTag = "SettingsPresenter"
                            ).show(childFragmentManager, "SettingsPresenter")
                        } ?: settingsPresenter.logout()
                    }
                    // Opens the consent UI on demand, whatever choices are already stored.
                    R.id.settings_consent_container -> {
                        ChoiceCmp.forceDisplayUI(requireActivity())
                    }
                    // The related-app rows pass their store-URL string resources to
                    // launchPackageIntent as the package name.
                    R.id.settings_first_related_app -> {
                        launchPackageIntent(getString(cr.legend.renascenca.R.string.related_app_one_store_url))
                    }
                    R.id.settings_second_related_app -> {
                        launchPackageIntent(getString(cr.legend.renascenca.R.string.related_app_two_store_url))
                    }

                }
            }
        }
    }

    /**
     * Does nothing if the host is not MainActivity or is finishing. Otherwise the web view
     * fragment goes into the activity's fragment container under the tag "GigyaWebViewFragment".
     */
    private fun openWebView(url: String, @StringRes title: Int) {
        (activity as? MainActivity)?.let { activity ->
            if (!activity.isFinishing) {
                activity.showFragment(
                    R.id.fragment_container,
                    GigyaWebViewFragment.newInstance(url, activity.getString(title)),
                    "GigyaWebViewFragment",
                    true,
                    true
                )
            }
        }
    }

    /**
     * First tries the installed app's launch intent in a new task. Failing that, it builds a
     * market details URI for the package and starts it only if some activity resolves it;
     * otherwise it logs a warning. With no activity, packageManager is null, so both steps are
     * skipped and nothing happens.
     */
    private fun launchPackageIntent(packageName: String) {
        val packageManager = activity?.packageManager
        packageManager?.getLaunchIntentForPackage(packageName)?.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(this)
        } ?: run {
            with(Intent(Intent.ACTION_VIEW)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                data = Uri.parse("market://details?id=$packageName")
                packageManager?.let {
                    this.resolveActivity(it)?.let { component ->
                        startActivity(this)
                    } ?: run {
                        Log.w(
                            TAG,
                            "Neither an installed app or Play Store Intent is available for the package: $packageName"
                        )
                    }
                }
            }
        }
    }

    /**
     * Shows the account section and logout row only while a session exists, and hides both
     * otherwise.
     */
    override fun setUserHasSession(userLoggedIn: Boolean) {
        if (userLoggedIn) {
            binding.settingsLogout.visibility = View.VISIBLE
            binding.settingsAccountSection.visibility = View.VISIBLE
        } else {
            binding.settingsLogout.visibility = View.GONE
            binding.settingsAccountSection.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Log tag for the debug and warning lines in this class.
         */
        const val TAG = "SettingsFragment"

        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }
}
