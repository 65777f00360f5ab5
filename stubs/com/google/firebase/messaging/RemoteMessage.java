/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging, not on Maven
 * Central): one push message as it arrives, its sender, its data pairs and its priorities.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    public static final int PRIORITY_UNKNOWN = 0;
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_NORMAL = 2;

    private final String from;
    private final Map<String, String> data;
    private final int priority;
    private final int originalPriority;

    public RemoteMessage(String from, Map<String, String> data, int originalPriority, int priority) {
        this.from = from;
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
        this.originalPriority = originalPriority;
        this.priority = priority;
    }

    /** Builds a message from a delivery intent's extras: "from", "priority" and the data pairs. */
    public static RemoteMessage fromBundle(Bundle extras) {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !key.equals("from") && !key.equals("priority")) {
                data.put(key, (String) value);
            }
        }
        int priority = "high".equals(extras.getString("priority")) ? PRIORITY_HIGH : PRIORITY_NORMAL;
        return new RemoteMessage(extras.getString("from"), data, priority, priority);
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public int getPriority() {
        return priority;
    }

    public int getOriginalPriority() {
        return originalPriority;
    }

    @Override
    public String toString() {
        return "RemoteMessage{from=" + from + ", data=" + data + ", priority=" + priority + "}";
    }
}
