package com.amazon.A3L.messaging.ADM;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Keeps an ADM reply and lets the thread that waits for it go on.
 */
public class EventReceiver extends BroadcastReceiver {
    private final CountDownLatch replied = new CountDownLatch(1);
    private String registrationToken;
    private String error;
    private String topic;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        registrationToken = intent.getStringExtra("registration_id");
        error = intent.getStringExtra("error");
        topic = intent.getStringExtra("topic");
        replied.countDown();
    }

    /**
     * Returns at the first reply, or after 30 seconds with none.
     */
    public void awaitAction() throws InterruptedException {
        replied.await(30, TimeUnit.SECONDS);
    }

    public String getRegistrationToken() {
        return registrationToken;
    }

    public String getError() {
        return error;
    }

    public String getTopic() {
        return topic;
    }
}
