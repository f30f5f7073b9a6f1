/*
 * Shows a rating dialog for one activity and sends a positive answer to the store listing for that
 * activity's package name. Instances come only from getAppRaterInstance, each one bound to the
 * activity given. Nothing is stored between calls.
 */
package cr.legend.renascenca.utils

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import cr.legend.base.framework.utils.PackageUtils
import cr.legend.renascenca.R

/**
 * Asks for a rating of the app: a dialog whose rate button opens the app's page in the store app,
 * or the store's web page where no store app is installed.
 */
class AppRaterManager private constructor(private val activity: FragmentActivity) {

    /**
     * The later button has no listener, so it only closes the dialog, and nothing here records the
     * refusal.
     */
    fun showRateDialogCustomText() {
        MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.rate_app_title)
            .setMessage(R.string.rate_app_message)
            .setPositiveButton(R.string.rate_app_rate) { _, _ -> openStorePage() }
            .setNegativeButton(R.string.rate_app_later, null)
            .show()
    }

    private fun openStorePage() {
        val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}"))
        // The store intent is used only when some installed app resolves it. Otherwise the same
        // listing opens in a browser by its web address.
        if (PackageUtils.isIntentSupported(activity, store)) {
            activity.startActivity(store)
        } else {
            PackageUtils.openBrowser(activity, "https://play.google.com/store/apps/details?id=${activity.packageName}")
        }
    }

    companion object {
        fun getAppRaterInstance(activity: FragmentActivity) = AppRaterManager(activity)
    }
}
