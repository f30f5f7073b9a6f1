// Stand-in for the Azure Notification Hubs client's push message (not served): its title, body and
// data pairs.
package com.microsoft.windowsazure.messaging.notificationhubs;

import java.util.Collections;
import java.util.Map;

public class NotificationMessage {
    private final String title;
    private final String body;
    private final Map<String, String> data;

    public NotificationMessage(String title, String body, Map<String, String> data) {
        this.title = title;
        this.body = body;
        this.data = data == null ? Collections.emptyMap() : Collections.unmodifiableMap(data);
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public Map<String, String> getData() {
        return data;
    }
}
