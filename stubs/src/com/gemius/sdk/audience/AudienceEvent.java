// Stand-in for the Gemius SDK's audience event (com.gemius.sdk.audience.AudienceEvent), which no
// registry serves: sendEvent records the event, in place of a hit to the collector host, only while
// user tracking is enabled (Config.setUserTrackingEnabled); getSentEvents lists what was sent.
package com.gemius.sdk.audience;

import android.content.Context;

import com.gemius.sdk.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudienceEvent extends BaseEvent {
    private static final List<AudienceEvent> SENT = new CopyOnWriteArrayList<>();

    public AudienceEvent(Context context) {
    }

    public void sendEvent() {
        if (Config.isUserTrackingEnabled()) SENT.add(this);
    }

    public static List<AudienceEvent> getSentEvents() {
        return SENT;
    }
}
