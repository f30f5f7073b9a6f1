// Stand-in for the Azure Notification Hubs legacy client (com.microsoft.windowsazure.messaging.NotificationHub),
// which no registry serves: it keeps the registrations of this process per hub, one per push handle,
// instead of sending them to the hub's service.
package com.microsoft.windowsazure.messaging;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationHub {
    private static final Map<String, Map<String, Registration>> REGISTRATIONS = new ConcurrentHashMap<>();

    private final Map<String, Registration> registrations;

    public NotificationHub(String notificationHubPath, String connectionString, Context context) {
        if (notificationHubPath == null || notificationHubPath.isEmpty()) {
            throw new IllegalArgumentException("notificationHubPath");
        }
        if (connectionString == null || !connectionString.startsWith("Endpoint=")) {
            throw new IllegalArgumentException("connectionString");
        }
        registrations = REGISTRATIONS.computeIfAbsent(notificationHubPath, k -> new ConcurrentHashMap<>());
    }

    /** Registers the push handle for the tags (null ones left out), replacing its earlier registration. */
    public Registration register(String pnsHandle, String... tags) throws Exception {
        if (pnsHandle == null || pnsHandle.isEmpty()) {
            throw new IllegalArgumentException("pnsHandle");
        }
        List<String> kept = new ArrayList<>();
        if (tags != null) {
            for (String tag : tags) {
                if (tag != null) kept.add(tag);
            }
        }
        // A random UUID made here; the real client takes the id that the hub's service assigns.
        Registration registration = new Registration(UUID.randomUUID().toString(), pnsHandle, kept);
        registrations.put(pnsHandle, registration);
        return registration;
    }

    public void unregisterAll(String pnsHandle) throws Exception {
        registrations.remove(pnsHandle);
    }

    public static class Registration {
        private final String registrationId;
        private final String pnsHandle;
        private final List<String> tags;

        Registration(String registrationId, String pnsHandle, List<String> tags) {
            this.registrationId = registrationId;
            this.pnsHandle = pnsHandle;
            this.tags = tags;
        }

        public String getRegistrationId() {
            return registrationId;
        }
    }
}
