package com.amazon.A3L.messaging.FCM;

import android.content.Context;
import android.content.Intent;

import com.amazon.A3L.messaging.Notification;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Helpers for telling whether FCM can be used and for converting FCM payloads.
 */
public class FCMMessagingHelper {

    public boolean isFCMAvailable(final Context context) {
        final GoogleApiAvailabilityLight googleApi = GoogleApiAvailabilityLight.getInstance();
        // Only ConnectionResult.SUCCESS counts as available; any other code returns false.
        return googleApi.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * RemoteMessage is Parcelable, so the whole message travels in one extra next to the platform
     * marker.
     */
    public Intent transformFCMMessageIntoIntent(final RemoteMessage remoteMessage) {
        final Intent intent = new Intent();
        intent.putExtra("MESSAGE_PLATFORM_TYPE", "FCM_REMOTE_MESSAGE");
        intent.putExtra("ORIGINAL_FCM_REMOTE_MESSAGE", remoteMessage);
        return intent;
    }

    /**
     * Returns null for a null notification, so callers must handle messages without one. Copies
     * field by field; keep in step with the builder.
     */
    public static Notification transformFCMNotificationToA3LNotification(final RemoteMessage.b_2 fcmNotification) {
        if (fcmNotification != null) {
            return new Notification.NotificationBuilder()
                    .setTitle(fcmNotification.r())
                    .setBody(fcmNotification.a())
                    .setIcon(fcmNotification.i())
                    .setSound(fcmNotification.o())
                    .setVisibility(fcmNotification.u())
                    .setTitleLocKey(fcmNotification.t())
                    .setTitleLocArgs(fcmNotification.s())
                    .setBodyLocKey(fcmNotification.c())
                    .setBodyLocArgs(fcmNotification.b())
                    .setTag(fcmNotification.q())
                    .setSticky(fcmNotification.p())
                    .setImage(fcmNotification.j())
                    .setColor(fcmNotification.f())
                    .setChannelId(fcmNotification.d())
                    .setClickAction(fcmNotification.e())
                    .setDefaultSound(fcmNotification.g())
                    .setEventTime(fcmNotification.h())
                    .setNotificationCount(fcmNotification.m())
                    .setNotificationPriority(fcmNotification.n())
                    .setLocalOnly(fcmNotification.k())
                    .createNotification();

        }
        return null;
    }

}
