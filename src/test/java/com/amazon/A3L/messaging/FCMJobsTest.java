/*
 * Robolectric tests of the Firebase side. They cover token lookup and platform checks,
 * registration through the callback, topic requests, the Play services availability check, and
 * turning a Firebase message and notification into this library's types. FirebaseMessaging under
 * stubs is one shared instance with one random token and answers with already-completed tasks.
 * That is why most checks here read a task's result right away without Await.
 */
package com.amazon.A3L.messaging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.amazon.A3L.messaging.FCM.FCMMessagingHelper;
import com.amazon.A3L.messaging.FCM.topicsubscription.FCMTopicSubscriber;
import com.amazon.A3L.messaging.exception.PlatformNotSupportedException;
import com.amazon.A3L.messaging.registration.DeviceRegistrar;
import com.amazon.A3L.messaging.registration.InitCallbackResponse;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FCMJobsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final DeviceRegistrar deviceRegistrar = new DeviceRegistrar();
    private final FCMMessagingHelper fcmMessagingHelper = new FCMMessagingHelper();

    @Test
    public void getTokenResolvesForFCMAndFailsForOtherPlatforms() {
        // Read without Await: the task is expected to be complete when getToken returns.
        final Task token = deviceRegistrar.getToken(context, "FCM_PLATFORM");
        assertTrue(token.isSuccessful());
        assertNotNull(token.getResult());

        // Both a name the code does not handle and a missing name are expected to fail the same
        // way.
        for (String platform : new String[] {"GCM_PLATFORM", null}) {
            final Task unknown = deviceRegistrar.getToken(context, platform);
            assertFalse(unknown.isSuccessful());
            assertTrue(unknown.getException() instanceof PlatformNotSupportedException);
        }
    }

    @Test
    public void registrationReportsTheTokenToTheCallback() throws Exception {
        final InitCallbackResponse response = Await.registration(context, "FCM_PLATFORM");
        assertEquals("SUCCESS", response.getStatus());
        // FirebaseMessaging hands out one token per process, so a fresh getToken call must match
        // the id the callback received.
        assertEquals(deviceRegistrar.getToken(context, "FCM_PLATFORM").getResult(), response.getRegistrationId());
    }

    @Test
    public void topicRequestsSucceed() {
        final FCMTopicSubscriber subscriber = new FCMTopicSubscriber();
        // FirebaseMessaging returns Tasks.forResult(null) for any non-empty topic, so both tasks
        // are complete and successful at once.
        assertTrue(subscriber.subscribeToTopic("news").isSuccessful());
        assertTrue(subscriber.unsubscribeFromTopic("news").isSuccessful());
    }

    @Test
    public void fcmIsUnavailableWithoutPlayServices() {
        // The version tag that Play services' manifest adds to an app's manifest.
        final Bundle metaData = new Bundle();
        // Writes the Play services version code under the meta-data key that the comment above
        // describes. Even with that tag present, the test expects FCM to be reported unavailable.
        metaData.putInt("com.google.android.gms.version", GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        // Replaces the meta-data in the package info that Robolectric's package manager returns
        // for this app, which is where manifest meta-data is read from.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
        assertFalse(fcmMessagingHelper.isFCMAvailable(context));
    }

    @Test
    public void messageTravelsInAnIntentBesideThePlatformMarker() {
        // An empty Bundle is enough, because only the wrapping of the message is checked.
        final RemoteMessage message = new RemoteMessage(new Bundle());
        final Intent intent = fcmMessagingHelper.transformFCMMessageIntoIntent(message);
        assertEquals("FCM_REMOTE_MESSAGE", intent.getStringExtra("MESSAGE_PLATFORM_TYPE"));
        // assertSame expects the very object that was put in. This holds because the intent is
        // never parceled here.
        assertSame(message, intent.getParcelableExtra("ORIGINAL_FCM_REMOTE_MESSAGE"));
    }

    @Test
    public void notificationCopiesEveryFieldAndNullStaysNull() {
        // The keys are the plain names that RemoteMessage.Notification here reads.
        final Bundle fields = new Bundle();
        fields.putString("title", "title");
        fields.putString("body", "body");
        fields.putString("icon", "icon");
        fields.putString("sound", "sound");
        // putInt is needed because getVisibility casts bundle.get to Integer. The same goes for
        // putLong on eventTime: storing 42 with putInt there would make the (Long) cast throw
        // ClassCastException.
        fields.putInt("visibility", 1);
        fields.putString("titleLocKey", "titleLocKey");
        fields.putStringArray("titleLocArgs", new String[] {"titleLocArg"});
        fields.putString("bodyLocKey", "bodyLocKey");
        fields.putStringArray("bodyLocArgs", new String[] {"bodyLocArg"});
        fields.putString("tag", "tag");
        fields.putBoolean("sticky", true);
        // Stored as a Parcelable because getImageUrl reads it with getParcelable.
        fields.putParcelable("image", Uri.parse("https://example.com/image.png"));
        fields.putString("color", "#ff0000");
        fields.putString("channelId", "channelId");
        fields.putString("clickAction", "clickAction");
        fields.putBoolean("defaultSound", true);
        fields.putLong("eventTime", 42L);
        fields.putInt("notificationCount", 3);
        fields.putInt("notificationPriority", 2);
        fields.putBoolean("localOnly", true);

        final Notification notification = FCMMessagingHelper.transformFCMNotificationToA3LNotification(new RemoteMessage.Notification(fields));
        assertEquals("title", notification.getTitle());
        assertEquals("body", notification.getBody());
        assertEquals("icon", notification.getIcon());
        assertEquals("sound", notification.getSound());
        assertEquals(Integer.valueOf(1), notification.getVisibility());
        assertEquals("titleLocKey", notification.getTitleLocKey());
        assertArrayEquals(new String[] {"titleLocArg"}, notification.getTitleLocArgs());
        assertEquals("bodyLocKey", notification.getBodyLocKey());
        assertArrayEquals(new String[] {"bodyLocArg"}, notification.getBodyLocArgs());
        assertEquals("tag", notification.getTag());
        assertTrue(notification.isSticky());
        assertEquals(Uri.parse("https://example.com/image.png"), notification.getImage());
        assertEquals("#ff0000", notification.getColor());
        assertEquals("channelId", notification.getChannelId());
        assertEquals("clickAction", notification.getClickAction());
        assertTrue(notification.isDefaultSound());
        assertEquals(Long.valueOf(42L), notification.getEventTime());
        assertEquals(Integer.valueOf(3), notification.getNotificationCount());
        assertEquals(Integer.valueOf(2), notification.getNotificationPriority());
        assertTrue(notification.isLocalOnly());

        // A missing Firebase notification is expected to give null, not an empty Notification.
        assertNull(FCMMessagingHelper.transformFCMNotificationToA3LNotification(null));
    }
}
