// Stand-in for the Azure Notification Hubs client (com.microsoft.windowsazure.messaging.notificationhubs),
// which no registry serves: start() keeps the hub it is given, and each push that reaches the app
// (NotificationHubMessagingService) goes to the listener.
package com.microsoft.windowsazure.messaging.notificationhubs;

import android.app.Application;

public final class NotificationHub {
    private static NotificationListener listener;
    private static Application application;
    private static String hubName;

    private NotificationHub() {
    }

    public static synchronized void setListener(NotificationListener notificationListener) {
        listener = notificationListener;
    }

    public static synchronized void start(Application app, String hub, String connectionString) {
        if (hub == null || hub.isEmpty() || connectionString == null || !connectionString.startsWith("Endpoint=")) {
            throw new IllegalArgumentException("A hub name and its connection string are needed");
        }
        application = app;
        // Only stored: no installation goes to the hub here, whereas the real start() registers
        // the device with it.
        hubName = hub;
    }

    /** Hands a push to the listener; before start() there is no hub to take it. */
    static synchronized void relayMessage(NotificationMessage message) {
        if (application != null && listener != null) {
            listener.onPushNotificationReceived(application, message);
        }
    }
}
