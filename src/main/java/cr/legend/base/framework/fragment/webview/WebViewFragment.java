/*
 * Shows a page in a WebView and switches a loading view and an error view from the page's load
 * callbacks. newInstance stores the URL and header map in the fragment arguments. onCreateView
 * inflates the binding. onViewCreated installs the client and then reads the arguments back to
 * start the load. The client has to be set before loadUrl, so that the first page's start and
 * finish callbacks reach it.
 */
package cr.legend.base.framework.fragment.webview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cr.legend.base.framework.databinding.FragmentWebviewBinding;

import java.util.HashMap;

/**
 * Shows a web page, sent with the given request headers, with the loading view until it is loaded
 * and the network error view when its main frame fails.
 */
public class WebViewFragment extends Fragment {

    private static final String BUNDLE_URL = "bundle_url";
    private static final String BUNDLE_HEADERS = "bundle_headers";

    private FragmentWebviewBinding mBinding;

    public static WebViewFragment newInstance(String url, HashMap<String, String> headers) {
        Bundle arguments = new Bundle();
        arguments.putString(BUNDLE_URL, url);
        // The headers travel as a Serializable HashMap, so onViewCreated has to cast them back
        // unchecked. A null map is stored as it is and later selects the plain loadUrl.
        arguments.putSerializable(BUNDLE_HEADERS, headers);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = FragmentWebviewBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // Every page start shows the loading view again and hides any earlier error, so a
                // reload or redirect clears a stale error.
                mBinding.loading.getRoot().setVisibility(View.VISIBLE);
                mBinding.error.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // The loading view is hidden on finish even when the page failed, so the error
                // view is then shown alone.
                mBinding.loading.getRoot().setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                // Failures of subresources such as images or scripts are ignored, so one broken
                // asset does not cover a page that otherwise loaded.
                if (request.isForMainFrame()) {
                    mBinding.error.setVisibility(View.VISIBLE);
                }
            }
        });
        // getArguments() is expected to be non-null, so the fragment has to be created through
        // newInstance.
        String url = getArguments().getString(BUNDLE_URL);
        HashMap<String, String> headers = (HashMap<String, String>) getArguments().getSerializable(BUNDLE_HEADERS);
        if (headers != null) {
            mBinding.webView.loadUrl(url, headers);
        } else {
            mBinding.webView.loadUrl(url);
        }
    }
}
