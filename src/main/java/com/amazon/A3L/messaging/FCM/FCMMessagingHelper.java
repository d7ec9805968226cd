/*
 * Adapts Firebase Cloud Messaging data to this library's forms: it checks whether Google Play
 * services is usable, wraps a RemoteMessage in an Intent tagged with its platform, and copies an
 * FCM notification into the library's Notification.
 */
package com.amazon.A3L.messaging.FCM;

import android.content.Context;
import android.content.Intent;

import com.amazon.A3L.messaging.Notification;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.firebase.messaging.RemoteMessage;

public class FCMMessagingHelper {

    /**
     * Depends on the device's Play services state, so the result can differ from one call to the
     * next.
     */
    public boolean isFCMAvailable(final Context context) {
        final GoogleApiAvailabilityLight googleApi = GoogleApiAvailabilityLight.getInstance();
        // Only ConnectionResult.SUCCESS counts as available; any other code returns false.
        return googleApi.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * The message is stored as a Parcelable extra under a fixed key, next to a marker naming FCM
     * as its source.
     */
    public Intent transformFCMMessageIntoIntent(final RemoteMessage remoteMessage) {
        final Intent intent = new Intent();
        intent.putExtra("MESSAGE_PLATFORM_TYPE", "FCM_REMOTE_MESSAGE");
        intent.putExtra("ORIGINAL_FCM_REMOTE_MESSAGE", remoteMessage);
        return intent;
    }

    /**
     * Copies each FCM notification field one for one through the builder; a null notification
     * gives null, not an empty Notification.
     */
    public static Notification transformFCMNotificationToA3LNotification(final RemoteMessage.Notification fcmNotification) {
        if (fcmNotification != null) {
            return new Notification.NotificationBuilder()
                    .setTitle(fcmNotification.getTitle())
                    .setBody(fcmNotification.getBody())
                    .setIcon(fcmNotification.getIcon())
                    .setSound(fcmNotification.getSound())
                    .setVisibility(fcmNotification.getVisibility())
                    .setTitleLocKey(fcmNotification.getTitleLocalizationKey())
                    .setTitleLocArgs(fcmNotification.getTitleLocalizationArgs())
                    .setBodyLocKey(fcmNotification.getBodyLocalizationKey())
                    .setBodyLocArgs(fcmNotification.getBodyLocalizationArgs())
                    .setTag(fcmNotification.getTag())
                    .setSticky(fcmNotification.getSticky())
                    .setImage(fcmNotification.getImageUrl())
                    .setColor(fcmNotification.getColor())
                    .setChannelId(fcmNotification.getChannelId())
                    .setClickAction(fcmNotification.getClickAction())
                    .setDefaultSound(fcmNotification.getDefaultSound())
                    .setEventTime(fcmNotification.getEventTime())
                    .setNotificationCount(fcmNotification.getNotificationCount())
                    .setNotificationPriority(fcmNotification.getNotificationPriority())
                    .setLocalOnly(fcmNotification.getLocalOnly())
                    .createNotification();

        }
        return null;
    }

}
