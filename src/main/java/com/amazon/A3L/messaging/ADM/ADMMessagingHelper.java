package com.amazon.A3L.messaging.ADM;

import android.content.Context;
import android.content.IntentFilter;

import com.amazon.device.messaging.ADM;

/**
 * Hands out the ADM client and receivers that listen for its replies.
 */
public class ADMMessagingHelper {

    public ADM getADMInstance(final Context context) {
        return new ADM(context);
    }

    /**
     * The caller unregisters the returned receiver once it has its reply.
     */
    public EventReceiver getRegisteredEventReceiver(final Context context) {
        final EventReceiver eventReceiver = new EventReceiver();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.amazon.device.messaging.intent.REGISTRATION");
        intentFilter.addAction("com.amazon.device.messaging.intent.TOPIC");
        context.registerReceiver(eventReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        return eventReceiver;
    }
}
