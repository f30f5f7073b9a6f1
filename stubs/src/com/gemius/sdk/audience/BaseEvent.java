// Stand-in for the Gemius SDK's event base (com.gemius.sdk.audience.BaseEvent), which no registry
// serves: the event type and the extra parameters an event carries.
package com.gemius.sdk.audience;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseEvent {
    public enum EventType { ACTION, FULL_PAGEVIEW }

    private EventType eventType = EventType.FULL_PAGEVIEW;
    private final Map<String, String> extraParameters = new LinkedHashMap<>();

    public void setEventType(EventType type) {
        eventType = type;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void addExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public Map<String, String> getExtraParameters() {
        return extraParameters;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + eventType + ", " + extraParameters + "}";
    }
}
