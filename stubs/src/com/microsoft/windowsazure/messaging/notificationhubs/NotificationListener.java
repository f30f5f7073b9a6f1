// Stand-in for the Azure Notification Hubs client's listener (not served): receives each push.
package com.microsoft.windowsazure.messaging.notificationhubs;

import android.content.Context;

public interface NotificationListener {
    void onPushNotificationReceived(Context context, NotificationMessage message);
}
