/*
 * Tells registered listeners about a new WebView user agent when the Audience strategy's
 * user-tracking-allowed flag flips. The flag check runs as a task on the main thread executor when
 * a strategy set change arrives, and only a real flip asks the resolver for a user agent. The
 * resolved value is posted to the same executor again, and each live listener is then called with
 * it. Listeners are held through weak references, and entries whose target has been collected are
 * removed on add, on remove and on each notification.
 */
package com.gemius.sdk.internal.communication.useragent;

import com.gemius.sdk.Config;
import com.gemius.sdk.internal.log.SDKLog;
import com.gemius.sdk.internal.usertracking.UserTrackingManager;
import com.gemius.sdk.internal.usertracking.strategy.UserTrackingStrategySet;
import com.gemius.sdk.internal.utils.resolver.Resolver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public class WebViewUserAgentHelper implements UserTrackingManager.OnUserTrackingStrategySetChangedListener {

    private static final String TAG = "WebViewUserAgentHelper";

    private final Executor mainThreadExecutor;
    private final Resolver<String> userAgentResolver;

    /**
     * Weak references mean that registering a listener does not keep it alive. Its entry simply
     * stops yielding a target once the listener is collected.
     */
    private final List<WeakReference<Config.OnSdkUserAgentChangedListener>> listeners = new ArrayList<>();

    public WebViewUserAgentHelper(Executor mainThreadExecutor, Resolver<String> userAgentResolver) {
        this.mainThreadExecutor = mainThreadExecutor;
        this.userAgentResolver = userAgentResolver;
    }

    /**
     * Cleared entries are pruned before the new one is added. There is no duplicate check, so
     * adding the same listener twice leaves two entries.
     */
    public void addOnSdkUserAgentChangedListener(Config.OnSdkUserAgentChangedListener listener) {
        removeReferencesToNullListeners();
        listeners.add(new WeakReference<>(listener));
        SDKLog.v(TAG, "Add listener, total number of listeners: " + listeners.size());
    }

    private void removeReferencesToNullListeners() {
        Iterator<WeakReference<Config.OnSdkUserAgentChangedListener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            Config.OnSdkUserAgentChangedListener listener = iterator.next().get();
            // Remove listener reference if listener was garbage-collected
            if (listener == null) {
                iterator.remove();
            }
        }
    }

    /**
     * The comparison is by identity and covers the whole list, so every duplicate entry for the
     * listener is removed in one call.
     */
    public void removeOnSdkUserAgentChangedListener(Config.OnSdkUserAgentChangedListener listener) {
        Iterator<WeakReference<Config.OnSdkUserAgentChangedListener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            Config.OnSdkUserAgentChangedListener currentListener = iterator.next().get();
            // Remove current listener reference if:
            // 1. It is the given listener that we are about to remove
            // 2. Listener was garbage-collected
            if (currentListener == null || currentListener == listener) {
                iterator.remove();
            }
        }
        SDKLog.v(TAG, "Total number of listeners after removals: " + listeners.size());
    }

    /**
     * Only the Audience strategy's allowed flag is compared. A change that affects only AdOcean,
     * or one that keeps the Audience flag the same, does not fetch a new user agent. For example,
     * old true and new false goes on to resolve, while true and true returns early.
     */
    @Override
    public void onUserTrackingStrategySetChanged(final UserTrackingStrategySet oldStrategySet, final UserTrackingStrategySet newStrategySet) {
        mainThreadExecutor.execute(new Runnable() {
                                       @Override
                                       public void run() {
                                           if (listeners.isEmpty()) {
                                               return; // Early return, nothing more to do
                                           }
                                           boolean isUserTrackingAllowedInOldStrategy = oldStrategySet.getAudienceUserTrackingStrategy().isUserTrackingAllowed();
                                           boolean isUserTrackingAllowedInNewStrategy = newStrategySet.getAudienceUserTrackingStrategy().isUserTrackingAllowed();
                                           if (isUserTrackingAllowedInOldStrategy == isUserTrackingAllowedInNewStrategy) {
                                               return; // Early return, no user tracking change
                                           }

                                           // The callback's thread depends on the resolver, which
                                           // is why notifyListenersAboutNewUserAgent posts to the
                                           // main thread executor before touching the listeners.
                                           SDKLog.v(TAG, "On Audience user tracking strategy changed, fetching new UserAgent for WebView...");
                                           // UserAgent change is notified in onResolved method.
                                           userAgentResolver.resolve(new Resolver.Callback<String>() {
                                               @Override
                                               public void onResolved(String userAgent) {
                                                   notifyListenersAboutNewUserAgent(userAgent);
                                               }
                                           });
                                       }
                                   }
        );
    }

    private void notifyListenersAboutNewUserAgent(final String userAgent) {
        mainThreadExecutor.execute(new Runnable() {
                                       @Override
                                       public void run() {
                                           SDKLog.d(TAG, "On SDK UserAgent changed: " + userAgent);
                                           // Live listeners are collected into a set before any is
                                           // called. The set makes a listener that was registered
                                           // twice get one call. Calling them only after the
                                           // iterator loop ends keeps a listener that adds or
                                           // removes listeners from changing the list while it is
                                           // being iterated.
                                           Set<Config.OnSdkUserAgentChangedListener> validListeners = new HashSet<>();
                                           Iterator<WeakReference<Config.OnSdkUserAgentChangedListener>> iterator = listeners.iterator();
                                           while (iterator.hasNext()) {
                                               WeakReference<Config.OnSdkUserAgentChangedListener> listener = iterator.next();
                                               Config.OnSdkUserAgentChangedListener strongReference = listener.get();
                                               // Remove listener reference if listener was garbage-collected
                                               if (strongReference == null) {
                                                   iterator.remove();
                                               } else {
                                                   validListeners.add(strongReference);
                                               }
                                           }
                                           for (Config.OnSdkUserAgentChangedListener listener : validListeners) {
                                               listener.onSdkUserAgentChanged(userAgent);
                                           }
                                           SDKLog.v(TAG, "Total number of listeners after notifying: " + listeners.size());
                                       }
                                   }
        );
    }
}
