// Stand-in for the Firebase Cloud Messaging client and its server, which work through Play services
// on the device and Google's servers: one random token for this install, and the set of subscribed
// topics.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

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
        return Tasks.forResult(token);
    }

    public Task subscribeToTopic(final String topic) {
        return changeTopic(topic, true);
    }

    public Task unsubscribeFromTopic(final String topic) {
        return changeTopic(topic, false);
    }

    private Task changeTopic(final String topic, final boolean subscribe) {
        if (topic == null || topic.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        if (subscribe) {
            topics.add(topic);
        } else {
            topics.remove(topic);
        }
        return Tasks.forResult(null);
    }
}
