/*
 * Builds the broadcast that announces a registration id to the app's own receivers. Those
 * receivers filter on DEVICE_ID_ACTION and read REGISTRATION_ID_EXTRA, as ADMJobsTest does.
 */
package com.amazon.A3L.messaging.util;

import android.content.Context;
import android.content.Intent;

public class A3LMessagingServiceHelper {
    public static final String DEVICE_ID_ACTION = "com.amazon.A3L.messaging.intent.DEVICE_ID";
    public static final String REGISTRATION_ID_EXTRA = "registration_id";

    /**
     * The broadcast that carries the device's registration id to the app's own receivers.
     */
    public static Intent getDeviceIdIntent(final Context context, final String registrationId) {
        final Intent intent = new Intent(DEVICE_ID_ACTION);
        // Limits delivery to receivers in this app's package.
        intent.setPackage(context.getPackageName());
        intent.putExtra(REGISTRATION_ID_EXTRA, registrationId);
        return intent;
    }
}
