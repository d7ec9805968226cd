// Stand-in for the device's messaging service (ADM), which this machine lacks: it keeps the
// registration id and the subscribed topics in the context's SharedPreferences and replies with
// broadcasts restricted to the app's package.
package com.amazon.device.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class ADM {
    private static final String TOPIC_ACTION = "com.amazon.device.messaging.intent.TOPIC";
    private final Context context;
    private final SharedPreferences preferences;

    public ADM(final Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("com.amazon.device.messaging", Context.MODE_PRIVATE);
    }

    public String getRegistrationId() {
        return preferences.getString("registration_id", null);
    }

    public void startRegister() {
        final String registrationId = UUID.randomUUID().toString();
        preferences.edit().putString("registration_id", registrationId).commit();
        reply("com.amazon.device.messaging.intent.REGISTRATION", "registration_id", registrationId);
    }

    public void subscribeToTopic(final String topic) {
        if (topic == null || topic.isEmpty()) {
            reply(TOPIC_ACTION, "error", "INVALID_TOPIC");
            return;
        }
        final Set<String> topics = getTopics();
        topics.add(topic);
        confirmTopic(topics, topic);
    }

    public void unsubscribeFromTopic(final String topic) {
        final Set<String> topics = getTopics();
        if (!topics.remove(topic)) {
            reply(TOPIC_ACTION, "error", "NOT_SUBSCRIBED");
            return;
        }
        confirmTopic(topics, topic);
    }

    /**
     * Stores the changed set of topics and confirms the topic to the app.
     */
    private void confirmTopic(final Set<String> topics, final String topic) {
        preferences.edit().putStringSet("topics", topics).commit();
        reply(TOPIC_ACTION, "topic", topic);
    }

    private Set<String> getTopics() {
        return new HashSet<>(preferences.getStringSet("topics", new HashSet<>()));
    }

    private void reply(final String action, final String extra, final String value) {
        final Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(extra, value);
        context.sendBroadcast(intent);
    }
}
