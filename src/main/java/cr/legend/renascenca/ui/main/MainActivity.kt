package cr.legend.renascenca.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.transition.Slide
import androidx.transition.TransitionManager
import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.activity.BaseViewActivity
import cr.legend.base.framework.utils.PackageUtils
import cr.legend.renascenca.R
import cr.legend.renascenca.base.composition.ServerUnderMaintenanceComposition
import cr.legend.renascenca.databinding.ActivityMainBinding
import cr.legend.renascenca.notifications.DeepLinkingUtils
import cr.legend.renascenca.ui.main.profile.user.UserFragment
import cr.legend.renascenca.ui.optin.OptInDialogFragment
import cr.legend.renascenca.ui.optin.OptInHandler

/**
 * The main screen: a bottom navigation over the sections' root fragments, the screens pushed over
 * them, the player and the web-radios footer.
 */
class MainActivity : BaseViewActivity(), MainContract.View {

    companion object {
        private const val EXTRA_SOCIAL_LOGIN = "isSocialLogin"
        private const val TAB_TAG = "tab:"

        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java).apply {
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    /**
     * The root fragment of each tab, by menu item id. A section registers its root here as it comes
     * into the build; a tab without one shows the empty container.
     */
    private val tabRoots = mapOf<Int, () -> Fragment>(
        R.id.navigation_profile to { UserFragment.newInstance() }
    )

    /**
     * The tab that each deep-link host opens; the detail screens of "item/<id>" paths are not in
     * the build yet, so such a link opens its host's tab.
     */
    private val deepLinkTabs = mapOf(
        DeepLinkingUtils.HOST_NEWS to R.id.navigation_news,
        DeepLinkingUtils.HOST_PODCASTS to R.id.navigation_podcasts,
        DeepLinkingUtils.HOST_PROGRAMS to R.id.navigation_schedule,
        DeepLinkingUtils.HOST_WHAT_SONG to R.id.navigation_alerts,
        DeepLinkingUtils.HOST_NOTIFICATIONS to R.id.navigation_alerts
    )

    private val presenter: MainPresenter by lazy { MainPresenter(this, this) }

    private val serverUnderMaintenanceComposition by lazy { ServerUnderMaintenanceComposition(this) }

    private lateinit var binding: ActivityMainBinding

    override fun getPresenter(): IPresenter<*> = presenter

    override fun setupPresenter() {}

    override fun readBundle() {}

    override fun setupCompositionModels() {
        super.setupCompositionModels()
        addCompositionModel(serverUnderMaintenanceComposition)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.navigation.setOnItemSelectedListener { showTab(it.itemId); true }
        if (savedInstanceState == null) {
            showTab(binding.navigation.selectedItemId)
            handleIntent(intent)
            if (OptInHandler.hasToPrompt(this)) {
                OptInDialogFragment.newInstance(MainPresenter.OPT_IN_DIALOG_TAG, MainPresenter.TAG)
                    .show(supportFragmentManager, MainPresenter.OPT_IN_DIALOG_TAG)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        removeCompositionModel(serverUnderMaintenanceComposition)
    }

    /**
     * A deep link opens its screen; the end of a registration (RegisterActivity) returns to the
     * profile.
     */
    private fun handleIntent(intent: Intent) {
        intent.data?.let { handleDeepLink(it) }
        if (intent.hasExtra(EXTRA_SOCIAL_LOGIN)) {
            binding.navigation.selectedItemId = R.id.navigation_profile
        }
    }

    /**
     * Shows the tab's root over the others, which stay added and hidden, and closes the screens
     * pushed over the previous tab.
     */
    private fun showTab(itemId: Int) {
        removeAllFragments()
        // Opening the alerts shows which are unread, so the badge goes.
        if (itemId == R.id.navigation_alerts) setUnreadNotifications(false)
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.filter { it.tag?.startsWith(TAB_TAG) == true }.forEach {
            if (it.tag == TAB_TAG + itemId) transaction.show(it) else transaction.hide(it)
        }
        if (supportFragmentManager.findFragmentByTag(TAB_TAG + itemId) == null) {
            tabRoots[itemId]?.let { transaction.add(R.id.fragment_container, it(), TAB_TAG + itemId) }
        }
        transaction.commitAllowingStateLoss()
    }

    fun pushFragment(fragment: Fragment, tag: String, addToBackStack: Boolean) {
        showFragment(R.id.fragment_container, fragment, tag, true, addToBackStack)
    }

    /**
     * Closes every pushed screen, back to the current tab's root.
     */
    fun removeAllFragments() {
        popEveryFragment()
    }

    // Callers read it both as a property and as a method.
    @get:JvmName("navigationVisible")
    val isNavigationVisible: Boolean
        get() = binding.navigation.isVisible

    fun isNavigationVisible() = isNavigationVisible

    fun setNavigationVisible(visible: Boolean, animate: Boolean) {
        if (animate) {
            TransitionManager.beginDelayedTransition(binding.container, Slide(Gravity.BOTTOM))
        }
        binding.navigation.isVisible = visible
    }

    /**
     * Opens the screen of a link with the app's scheme; any other link opens outside when
     * openIfCannotBind is set.
     */
    fun handleDeepLink(uri: Uri, openIfCannotBind: Boolean = false) {
        val tab = deepLinkTabs[uri.host].takeIf { uri.scheme == getString(R.string.dp_string) }
        when {
            tab != null -> binding.navigation.selectedItemId = tab
            openIfCannotBind -> PackageUtils.openBrowser(this, uri.toString())
        }
    }

    override fun setUnreadNotifications(hasUnread: Boolean) {
        if (hasUnread) {
            binding.navigation.getOrCreateBadge(R.id.navigation_alerts)
        } else {
            binding.navigation.removeBadge(R.id.navigation_alerts)
        }
    }

    override fun showLoading() {}

    override fun showContent() {}

    override fun showEmptyView() {}

    override fun showGenericErrorView(message: String?) {}

    override fun showConnectionError() {}
}
