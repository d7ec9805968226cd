// Stand-in for the Firebase Cloud Messaging client and its server, which work through Play services
// on the device and Google's servers: one random token for this install, and the set of subscribed
// topics.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final String token = UUID.randomUUID().toString();
    private final Set<String> topics = ConcurrentHashMap.newKeySet();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task getToken() {
        final TaskCompletionSource completionSource = new TaskCompletionSource();
        completionSource.setResult(token);
        return completionSource.getTask();
    }

    public Task subscribeToTopic(final String topic) {
        return changeTopic(topic, true);
    }

    public Task unsubscribeFromTopic(final String topic) {
        return changeTopic(topic, false);
    }

    private Task changeTopic(final String topic, final boolean subscribe) {
        final TaskCompletionSource completionSource = new TaskCompletionSource();
        if (topic == null || topic.isEmpty()) {
            completionSource.setException(new IllegalArgumentException("Invalid topic name: " + topic));
        } else {
            if (subscribe) {
                topics.add(topic);
            } else {
                topics.remove(topic);
            }
            completionSource.setResult(null);
        }
        return completionSource.getTask();
    }
}
