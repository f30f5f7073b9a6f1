// Stand-in for the Gemius SDK's audience settings (com.gemius.sdk.audience.AudienceConfig), which no
// registry serves: it keeps the hit collector host and script identifier the app sets.
package com.gemius.sdk.audience;

public final class AudienceConfig {
    private static final AudienceConfig SINGLETON = new AudienceConfig();
    private String hitCollectorHost;
    private String scriptIdentifier;

    public static AudienceConfig getSingleton() {
        return SINGLETON;
    }

    public void setHitCollectorHost(String host) {
        hitCollectorHost = host;
    }

    public void setScriptIdentifier(String identifier) {
        scriptIdentifier = identifier;
    }

    public void setBufferedMode(boolean buffered) {
    }
}
