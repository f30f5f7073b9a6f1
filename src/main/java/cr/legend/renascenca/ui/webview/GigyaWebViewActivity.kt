package cr.legend.renascenca.ui.webview

import android.app.Activity

import cr.legend.base.framework.activity.WebViewActivity

/**
 * A page of the sign-in service (terms, privacy policy) in a screen of its own: the framework's
 * web view screen, started for this class.
 */
class GigyaWebViewActivity : WebViewActivity() {

    companion object {
        fun start(activity: Activity, url: String) {
            startFromSubclass(activity, GigyaWebViewActivity::class.java, url, null, emptyMap(), null)
        }
    }
}
