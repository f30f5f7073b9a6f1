/*
 * Shows a URL in a WebView wired to the GSWebBridge, with a toolbar menu that reopens the same URL
 * outside the app. newInstance stores the URL and an optional title in the arguments Bundle, and
 * the delegated properties read them back whenever they are accessed. Once the view exists,
 * setupUI attaches the bridge and installs a WebViewClient before loadContent starts loading. The
 * client keeps a per-page error flag, so a failed main-frame load leaves the error view up, and
 * onErrorClick retries. Lifecycle callbacks pause and resume the WebView, blank it when the view
 * is destroyed and detach the bridge on detach.
 */
package cr.legend.renascenca.ui.webview

import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.gigya.socialize.GSObject
import com.gigya.socialize.android.GSWebBridge
import com.gigya.socialize.android.event.GSWebBridgeListener

import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.fragment.ErrorHandlerToolbarFragment
import cr.legend.base.framework.utils.BuildUtils
import cr.legend.base.framework.utils.DrawableUtils
import cr.legend.base.framework.utils.PackageUtils
import cr.legend.base.framework.utils.network.NetworkUtils
import cr.legend.renascenca.R
import cr.legend.renascenca.databinding.FragmentRadiosWebviewBinding
import cr.legend.renascenca.utils.ChromeCustomTabsUtils
import cr.legend.renascenca.utils.ColorUtils
import cr.legend.renascenca.utils.analytics.sendBackEvent

class GigyaWebViewFragment : ErrorHandlerToolbarFragment(), GigyaWebViewContract.View {

    companion object {
        const val TAG = "GigyaWebViewFragment"

        private const val BUNDLE_EXTRA_URL = "bundle_extra_webview_url"
        private const val BUNDLE_EXTRA_TOOLBAR_TITLE = "bundle_extra_toolbar_title"

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @param url The content url.
         * @param toolbarTitle The title of the toolbar
         * @return A new instance of fragment GigyaWebViewFragment.
         */
        fun newInstance(url: String, toolbarTitle: String? = null): GigyaWebViewFragment {

            return GigyaWebViewFragment().apply {
                // A null toolbarTitle is stored as a null entry, and FromBundlePropertyDefault
                // then returns null for it because the property is not mandatory.
                arguments = bundleOf(BUNDLE_EXTRA_URL to url, BUNDLE_EXTRA_TOOLBAR_TITLE to toolbarTitle)
            }
        }
    }

    /**
     * Mandatory, so reading it throws RuntimeException when the argument is missing or not a
     * String, and the getter never returns null.
     */
    private val contentURL: String? by FromBundleProperty(BUNDLE_EXTRA_URL, true)

    private val toolbarTitle: String? by FromBundlePropertyDefault(BUNDLE_EXTRA_TOOLBAR_TITLE, false)

    /**
     * Built on first access, so it captures whatever context the fragment has at that moment.
     */
    private val webPresenter by lazy { GigyaWebViewPresenter(context, this) }

    override fun getPresenter(): IPresenter<*>? = webPresenter

    /**
     * Non-null only from setContentView until onDestroyView; outside that window the binding
     * getter throws NullPointerException.
     */
    private var _binding: FragmentRadiosWebviewBinding? = null
    private val binding
        get() = _binding!!

    override fun setContentView(@LayoutRes layoutResId: Int): View {
        return super.setContentView(layoutResId).also {
            // Binds to the root view that the base class inflated from getContentView, and every
            // later binding access relies on this having run.
            _binding = FragmentRadiosWebviewBinding.bind(it)
        }
    }

    override fun onResume() {
        super.onResume()
        binding.webviewContent.onResume()
        binding.webviewContent.resumeTimers()
    }

    override fun onPause() {
        binding.webviewContent.onPause()
        // pauseTimers and resumeTimers act on every WebView in the process, not just this one.
        binding.webviewContent.pauseTimers()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUI()
        loadContent()
    }

    override fun onDetach() {
        try {
            // If the view has already been destroyed, the binding getter throws
            // NullPointerException here; it is logged, and super.onDetach still runs in finally.
            GSWebBridge.detach(binding.webviewContent)
        } catch (e: NullPointerException) {
            Log.d(TAG, "Error while detaching Webview from GSWebBridge")
        } finally {
            super.onDetach()
        }
    }

    override fun onDestroyView() {
        // Must run before _binding is cleared, because cleanJSResources goes through binding.
        cleanJSResources()
        super.onDestroyView()
        _binding = null
    }

    private fun loadContent() {
        // Without a connection no load is attempted and the error view is shown; onErrorClick
        // retries through this same method.
        if (NetworkUtils.isNetworkAvailable(context)) {
            contentURL?.let {
                // Storage settings are applied just before each load, so they are already in place
                // for the first request.
                binding.webviewContent.settings.domStorageEnabled = true
                binding.webviewContent.settings.databaseEnabled = true

                binding.webviewContent.loadUrl(it)
            } ?: throw IllegalAccessException("Bundle must contains a string with the URL.")
        } else {
            showConnectionError()
        }
    }

    private fun setupUI() {

        setBackgroundColor(R.color.default_window_background)

        // Attached before loadContent runs, so the client's handleUrl checks below can act on the
        // page's first navigations.
        GSWebBridge.attach(activity, binding.webviewContent, object : GSWebBridgeListener() {
            override fun onPluginEvent(webview: WebView, gsObject: GSObject, s: String) {
                Log.w(TAG, "Plugin event from Attach GSWebBridge.")
            }
        })

        binding.webviewContent.settings.javaScriptEnabled = true
        binding.webviewContent.webViewClient = object : WebViewClient() {

            // Per-page flag that onPageStarted resets and a main-frame error sets; onPageFinished
            // checks it, so a failed page never replaces the error view with content.
            private var hasError: Boolean = false

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                hasError = false
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
                // The two overloads use the same version check in opposite directions, so
                // handleUrl is consulted once per navigation; returning true stops the WebView
                // from loading the URL itself.
                return if (BuildUtils.hasLollipop() && GSWebBridge.handleUrl(webView, request?.url.toString())) {
                    true
                } else super.shouldOverrideUrlLoading(webView, request)

            }

            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                return if (!BuildUtils.hasLollipop() && GSWebBridge.handleUrl(webView, url)) {
                    true
                } else super.shouldOverrideUrlLoading(webView, url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                if (!hasError) showContent()
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Errors from subresources such as images or scripts are ignored; only a failure
                // of the main document switches to the error view.
                if (request?.isForMainFrame != true) return
                hasError = true
                showGenericErrorView(null)
            }
        }
    }

    override fun prepareToolbar(toolbar: Toolbar) {
        // Null when newInstance was called without a title.
        setToolbarTitle(toolbarTitle)

        toolbar.also {
            it.setNavigationIcon(R.drawable.ic_back)

            val navigationIcon = DrawableUtils.tintDrawable(it.navigationIcon, ColorUtils.getPrimaryThemeColor(it.context))

            it.navigationIcon = navigationIcon
            it.setNavigationOnClickListener {

                // Sends the analytics back event before handing over to the activity's back
                // handling.
                activity?.sendBackEvent()
                activity?.onBackPressed()
            }

            it.inflateMenu(R.menu.webview)

            it.setOnMenuItemClickListener { item ->
                openUrl()
                true
            }

            setDefaultElevation(it.resources.getDimensionPixelSize(R.dimen.toolbar_elevation))
        }
    }

    private fun openUrl() {
        activity?.let { activity ->
            if (!activity.isFinishing) {
                val uri = Uri.parse(contentURL)
                Intent(Intent.ACTION_VIEW, uri).also { intent ->
                    val customTabsIntent = ChromeCustomTabsUtils.generateCustomTabsIntent(activity)

                    // Tries a Custom Tab first if a provider package exists, then any app that
                    // resolves ACTION_VIEW for the URI, and otherwise shows a toast.
                    when {
                        ChromeCustomTabsUtils.hasCustomTabsPackages(activity) -> customTabsIntent.launchUrl(activity, uri)
                        PackageUtils.isIntentSupported(activity, intent) -> ContextCompat.startActivity(activity, intent, null)
                        else -> Toast.makeText(context, R.string.news_external_media_button_error, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    /**
     * Arguments are read lazily through the delegated properties instead of here.
     */
    override fun readBundle() {
    }

    override fun setupPresenter() {
    }

    /**
     * Clean Javascript resources.
     */
    private fun cleanJSResources() {
        binding.webviewContent.loadUrl("about:blank")
    }

    override fun onErrorClick() {
        // Retry path from the error view, which reuses the network check and the load.
        loadContent()
    }

    @LayoutRes
    override fun getContentView(): Int {
        return R.layout.fragment_radios_webview
    }

    override fun getToolbarLayout(): Int = R.layout.fragment_radios_webview_toolbar
}
