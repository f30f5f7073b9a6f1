// Stand-in for com.gigya.socialize.android.GSWebBridge of the Gigya sign-in SDK (not served by any
// registry), which carries the service's web plugins' calls between a WebView and the SDK. The
// stand-in serves no web plugins, so no URL is the bridge's: every page loads as a plain page.
package com.gigya.socialize.android;

import android.app.Activity;
import android.webkit.WebView;

import com.gigya.socialize.android.event.GSWebBridgeListener;

public class GSWebBridge {
    public static void attach(Activity activity, WebView webView, GSWebBridgeListener listener) {
    }

    public static void detach(WebView webView) {
    }

    public static boolean handleUrl(WebView webView, String url) {
        return false;
    }
}
