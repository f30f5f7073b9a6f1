/*
 * Draws links without an underline and routes taps by context. Inside an Activity the link opens
 * in GigyaWebViewActivity. Elsewhere it tries a Custom Tab, then any app that handles ACTION_VIEW,
 * and otherwise shows an error toast and falls back to URLSpan's default click.
 */
package cr.legend.renascenca.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.net.Uri
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.net.toUri

import cr.legend.base.framework.utils.PackageUtils
import cr.legend.renascenca.R
import cr.legend.renascenca.ui.webview.GigyaWebViewActivity

/**
 * A [URLSpan] that is not underlined.
 *
 * @param url link opened when the user touches the span.
 */
class URLSpanNoUnderline(url: String) : URLSpan(url) {

    /** Remove the underline from the [TextPaint] on the style. */
    override fun updateDrawState(ds: TextPaint) {
        // super runs first so the base link styling is applied, and only then is the underline
        // cleared; in the other order, super would turn the underline back on.
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        val context: Context = widget.context!!
        val url = url
        // Only Activity contexts open the link inside the app; any other context goes through the
        // external chain below.
        when(context) {
            is Activity -> GigyaWebViewActivity.start(context, url)
            else -> {
                val intent = Intent(ACTION_VIEW, url.toUri())
                val customTabsIntent: CustomTabsIntent = ChromeCustomTabsUtils.generateCustomTabsIntent(context)
                // A Custom Tab is preferred whenever a supporting package exists, and the plain
                // ACTION_VIEW intent is used only when none does.
                if (ChromeCustomTabsUtils.hasCustomTabsPackages(context)) {
                    customTabsIntent.launchUrl(context, Uri.parse(url))
                } else if (PackageUtils.isIntentSupported(context, intent)) {
                    ContextCompat.startActivity(context, intent, null)
                } else {
                    // Show error toast and fall back to the default link handling
                    Toast
                        .makeText(
                            context,
                            R.string.news_external_media_button_error,
                            Toast.LENGTH_LONG
                        )
                        .show()
                    // Reached only when neither a Custom Tab nor an ACTION_VIEW handler was found,
                    // so the url goes to URLSpan's own click handling after the toast.
                    super.onClick(widget)
                }
            }
        }
    }
}
