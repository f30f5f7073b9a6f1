/*
 * Builds Custom Tabs intents and checks whether any installed browser can serve them.
 * generateCustomTabsIntent only builds the intent; launching it is left to the caller.
 */
package cr.legend.renascenca.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import androidx.core.content.ContextCompat
import cr.legend.renascenca.R

/**
 * Opens web pages in Custom Tabs, in the app's colour, where a browser that offers them is installed.
 */
object ChromeCustomTabsUtils {

    fun generateCustomTabsIntent(context: Context): CustomTabsIntent = CustomTabsIntent.Builder()
        .setDefaultColorSchemeParams(
            CustomTabColorSchemeParams.Builder()
                .setToolbarColor(ContextCompat.getColor(context, R.color.themeColorPrimary))
                .build()
        )
        .setShowTitle(true)
        .build()

    /**
     * True when one of the apps that open web links also serves Custom Tabs.
     */
    fun hasCustomTabsPackages(context: Context): Boolean {
        val packageManager = context.packageManager
        // Lists every activity that opens a web link, then asks each one's package for the Custom
        // Tabs service. The first match returns true; no browsers, or none offering the service,
        // gives false.
        return packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse("https://")), 0).any {
            val service = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(it.activityInfo.packageName)
            packageManager.resolveService(service, 0) != null
        }
    }
}
