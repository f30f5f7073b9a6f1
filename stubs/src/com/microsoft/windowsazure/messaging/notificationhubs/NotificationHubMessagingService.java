// Stand-in for the Azure Notification Hubs client's push receiver (not served): firebase-messaging
// hands it each push, which it passes to the hub's listener.
package com.microsoft.windowsazure.messaging.notificationhubs;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class NotificationHubMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        NotificationHub.relayMessage(new NotificationMessage(
                notification == null ? null : notification.getTitle(),
                notification == null ? null : notification.getBody(),
                remoteMessage.getData()));
    }
}
