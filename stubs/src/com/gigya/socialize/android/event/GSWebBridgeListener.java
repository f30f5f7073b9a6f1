// Stand-in for com.gigya.socialize.android.event.GSWebBridgeListener of the Gigya sign-in SDK (not
// served by any registry): hears the events of web plugins shown through GSWebBridge.
package com.gigya.socialize.android.event;

import android.webkit.WebView;

import com.gigya.socialize.GSObject;

public abstract class GSWebBridgeListener {
    public abstract void onPluginEvent(WebView webView, GSObject event, String containerId);
}
