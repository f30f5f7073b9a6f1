/*
 * Shows the user's communication preferences as five checkable controls and submits the edited set
 * through the presenter. onCreate inflates the binding, wires the toolbar and a debounced submit
 * listener, then asks the presenter for the current values. The presenter replies through
 * setPermissions and permissionsModified. A view flipper switches between a loading child with an
 * animated drawable and the content child. After a submit, the button stays in a loading state
 * until permissionsModified hides it and opens a result dialog.
 */
package cr.legend.renascenca.ui.main.profile.user.permissions

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View

import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.activity.BaseViewActivity
import cr.legend.base.framework.utils.KeyboardUtils
import cr.legend.base.framework.utils.PackageUtils
import cr.legend.base.framework.utils.listeners.DebouncedOnClickListener
import cr.legend.renascenca.R
import cr.legend.renascenca.databinding.ActivityChangePermissionsBinding
import cr.legend.renascenca.ui.dialog.RenascencaDialogFragment
import cr.legend.renascenca.utils.analytics.sendBackEvent
import cr.legend.renascenca.utils.analytics.sendScreenName

/**
 * Allows users to configure which communications they want to receive
 */
class ChangePermissionsActivity : BaseViewActivity(), ChangePermissionsContract.View {

    /**
     * Assigned in onCreate before setupUI and any presenter call, so touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityChangePermissionsBinding

    /**
     * The presenter is built on first access and keeps this activity as both context and view.
     */
    private val changePermissionsPresenter by lazy { ChangePermissionsPresenter(this, this) }
    /**
     * One listener instance is created lazily and reused for the submit button.
     */
    private val onDebounceClickListener by lazy { generateDebouncedClickListener() }

    override fun getPresenter(): IPresenter<*> = changePermissionsPresenter

    override fun showLoading() {
        binding.changePermissionsFlipper.displayedChild = FLIPPER_POSITION_LOADING
        (binding.loadingLayout.loading.drawable as? AnimationDrawable)?.start()
    }

    override fun showContent() {
        // The animation is stopped only if the loading child was showing. The safe cast skips
        // drawables that are not AnimationDrawable.
        if (binding.changePermissionsFlipper.displayedChild == FLIPPER_POSITION_LOADING)
            (binding.loadingLayout.loading.drawable as? AnimationDrawable)?.stop()

        binding.changePermissionsFlipper.displayedChild = FLIPPER_POSITION_CONTENT
    }

    /**
     * Connection errors, empty state and generic errors leave the screen unchanged. The only
     * failure feedback here is the permissionsModified(false) dialog.
     */
    override fun showConnectionError() {
        // Do nothing
    }

    override fun showEmptyView() {
        // Do nothing
    }

    override fun readBundle() {
       // Do nothing
    }

    override fun setupPresenter() {
        // Do nothing
    }

    override fun showGenericErrorView(errorMessage: String?) {
        // Do nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView and setupUI, since both read it.
        binding = ActivityChangePermissionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()
        // Current values come back later through setPermissions.
        changePermissionsPresenter.getPermissions()

        sendScreenName(getString(R.string.analytics_screen_name_change_permissions))
    }

    /* UI */

    private fun setupUI() {
        setupToolbar()

        binding.changePermissionsSubmit.setOnClickListener(onDebounceClickListener)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.changePermissionsToolbar)
        // Both the framework and the support action bar titles are cleared, so the toolbar shows
        // no title text.
        actionBar?.title = ""
        supportActionBar?.title = ""
        binding.changePermissionsToolbar.setNavigationIcon(R.drawable.ic_back)
        // The back arrow hides the keyboard and logs the analytics back event before behaving like
        // a system back press.
        binding.changePermissionsToolbar.setNavigationOnClickListener {
            KeyboardUtils.hideKeyboard(this)
            sendBackEvent()
            onBackPressed()
        }
    }

    private fun generateDebouncedClickListener() = object : DebouncedOnClickListener() {
        override fun onDebouncedClick(v: View?) {
            // Clicks on a view in the activated state are dropped.
            if (v?.isActivated == true)
                return

            // The checkbox states are read at click time and passed in the order newsletter,
            // music, invitations, contests, messages, which matches changePermissions.
            if (v?.id == R.id.change_permissions_submit) {
                val newsletter = binding.changePermissionsNewsletter.isChecked
                val music = binding.changePermissionsMusic.isChecked
                val invitations = binding.changePermissionsInvitations.isChecked
                val contests = binding.changePermissionsContests.isChecked
                val messages = binding.changePermissionsMessages.isChecked

                changePermissionsPresenter.changePermissions(newsletter, music, invitations, contests, messages)
                // This loading state is cleared only in permissionsModified.
                binding.changePermissionsSubmit.showLoading()
            }
        }
    }

    /* ChangePermissionsContract.View */

    override fun setPermissions(newsletterSubscribed: Boolean, musicSubscribed: Boolean, receiveInvitations: Boolean, receiveContests: Boolean, receiveMessages: Boolean) {
        // Each flag maps one to one onto its checkbox, in the same order as the parameters.
        binding.changePermissionsNewsletter.isChecked = newsletterSubscribed
        binding.changePermissionsMusic.isChecked = musicSubscribed
        binding.changePermissionsInvitations.isChecked = receiveInvitations
        binding.changePermissionsContests.isChecked = receiveContests
        binding.changePermissionsMessages.isChecked = receiveMessages
    }

    override fun permissionsModified(success: Boolean) {
        // Separate tags let dialog listeners tell a success acknowledgement from a failure one.
        val tag = if (success) "Pref.Dialog.Success" else "Pref.Dialog.Failure"

        val message = if (success)
            getString(R.string.change_permissions_modified)
        else
            getString(R.string.change_permissions_error)

        // Loading is hidden before the dialog opens, whatever the result.
        binding.changePermissionsSubmit.hideLoading()

        RenascencaDialogFragment.newInstance(message, false, getString(R.string.global_dialog_ok), tag, "NotificationsPreferences").show(supportFragmentManager, "NotificationsPreferences")
    }

    override fun closeScreen() = finish()

    companion object {
        // These indices select flipper children, so they must match the child order in the layout.
        private const val FLIPPER_POSITION_LOADING = 0
        private const val FLIPPER_POSITION_CONTENT = 1

        fun start(activity: Activity) = PackageUtils.openIntent(activity, ChangePermissionsActivity::class.java)
    }
}
