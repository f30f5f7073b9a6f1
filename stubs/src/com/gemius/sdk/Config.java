// Stand-in for the Gemius SDK's global settings (com.gemius.sdk.Config), which no registry serves:
// it keeps the values the app sets; user tracking decides whether AudienceEvent.sendEvent sends.
package com.gemius.sdk;

public final class Config {
    private static volatile boolean userTrackingEnabled;

    private Config() {
    }

    public static void setAppInfo(String name, String version) {
    }

    /**
     * Ignored in this stub; the Gemius SDK switches its own logging with it.
     */
    public static void setLoggingEnabled(boolean enabled) {
    }

    public static void setUserTrackingEnabled(boolean enabled) {
        userTrackingEnabled = enabled;
    }

    public static boolean isUserTrackingEnabled() {
        return userTrackingEnabled;
    }

    public static void useCmp(boolean use) {
    }
}
