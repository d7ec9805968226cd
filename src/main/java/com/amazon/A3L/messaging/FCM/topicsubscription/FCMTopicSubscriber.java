/*
 * Forwards topic subscribe and unsubscribe requests to the FirebaseMessaging instance captured at
 * construction and returns Firebase's Tasks unchanged.
 */
package com.amazon.A3L.messaging.FCM.topicsubscription;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class FCMTopicSubscriber {

    private final FirebaseMessaging firebaseMessaging;

    public FCMTopicSubscriber() {
        firebaseMessaging = FirebaseMessaging.getInstance();
    }

    public Task subscribeToTopic(final String topicName) {
        return firebaseMessaging.subscribeToTopic(topicName);
    }

    public Task unsubscribeFromTopic(final String topicName) {
        return firebaseMessaging.unsubscribeFromTopic(topicName);
    }

}
