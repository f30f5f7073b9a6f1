/*
 * Reuses the base web screen with its own web view fragment as content. start passes only the URL,
 * with no title, headers or extras. setupUI hides the base toolbar and adds the fragment once.
 */
package cr.legend.renascenca.ui.webview

import android.app.Activity
import androidx.core.view.isVisible
import cr.legend.base.framework.activity.WebViewActivity
import cr.legend.renascenca.R

/**
 * The framework's web screen with GigyaWebViewFragment as its content; the fragment brings its own
 * toolbar, so the activity's is hidden.
 */
class GigyaWebViewActivity : WebViewActivity() {

    companion object {
        fun start(activity: Activity, url: String) {
            startFromSubclass(activity, GigyaWebViewActivity::class.java, url, null, emptyMap(), null)
        }
    }

    override fun setupUI() {
        mBinding.toolbar.root.isVisible = false
        // The tag check keeps a second fragment from being added when the activity is recreated
        // with the first one restored.
        if (supportFragmentManager.findFragmentByTag(GigyaWebViewFragment.TAG) == null) {
            addFragment(R.id.content_frame, GigyaWebViewFragment.newInstance(mDataUrl, mToolbarTitle), GigyaWebViewFragment.TAG)
        }
    }
}
