// Stand-in for the Firebase Cloud Messaging client and its server, under the member names that
// the callers use: one random token for this install, and the set of subscribed topics.
package com.google.firebase.messaging;

import U0.l_2;

import com.google.android.gms.tasks.Task;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final String token = UUID.randomUUID().toString();
    private final Set<String> topics = ConcurrentHashMap.newKeySet();

    public static FirebaseMessaging n() {
        return INSTANCE;
    }

    public Task q() {
        final l_2 completionSource = new l_2();
        completionSource.c(token);
        return completionSource.a();
    }

    public Task H(final String topic) {
        return changeTopic(topic, true);
    }

    public Task K(final String topic) {
        return changeTopic(topic, false);
    }

    private Task changeTopic(final String topic, final boolean subscribe) {
        final l_2 completionSource = new l_2();
        if (topic == null || topic.isEmpty()) {
            completionSource.b(new IllegalArgumentException("Invalid topic name: " + topic));
        } else {
            if (subscribe) {
                topics.add(topic);
            } else {
                topics.remove(topic);
            }
            completionSource.c(null);
        }
        return completionSource.a();
    }
}
