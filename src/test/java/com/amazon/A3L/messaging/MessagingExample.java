/*
 * Runs every job once, in order, from the calling app's side, printing each result on its own line
 * instead of asserting. It goes through token lookup for three platform names, callback
 * registration for ADM and Firebase, and the broadcast that follows an ADM registration without a
 * callback. Then come topic requests on both platforms, the availability check, and the message
 * and notification conversions. It relies on Await, which idles the main looper so that ADM
 * replies and Task listeners get delivered. The Activity's SharedPreferences carry the ADM id from
 * one step to the next.
 */
package com.amazon.A3L.messaging;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.amazon.A3L.messaging.ADM.topicsubscription.ADMTopicSubscriber;
import com.amazon.A3L.messaging.FCM.FCMMessagingHelper;
import com.amazon.A3L.messaging.FCM.topicsubscription.FCMTopicSubscriber;
import com.amazon.A3L.messaging.registration.DeviceRegistrar;
import com.amazon.A3L.messaging.registration.InitCallbackResponse;
import com.amazon.A3L.messaging.util.A3LMessagingServiceHelper;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.RemoteMessage;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The calling app's side of every job, one printed line a result. Run it alone with
 * mvn -q test -Dtest=MessagingExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingExample {

    @Test
    public void run() throws Exception {
        // A started Activity supplies the Context, as a calling app would.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final DeviceRegistrar deviceRegistrar = new DeviceRegistrar();

        // GCM_PLATFORM is expected to print a failure with PlatformNotSupportedException, as
        // FCMJobsTest checks. Await.task also waits for tasks that are already complete, because
        // their listener still has to run on the main looper.
        for (String platform : new String[] {"ADM_PLATFORM", "FCM_PLATFORM", "GCM_PLATFORM"}) {
            print("getToken " + platform, Await.task(deviceRegistrar.getToken(activity, platform)));
        }

        for (String platform : new String[] {"ADM_PLATFORM", "FCM_PLATFORM"}) {
            // Each platform's outcome comes through the callback that Await.registration installs.
            final InitCallbackResponse response = Await.registration(activity, platform);
            System.out.println("startDeviceRegistration " + platform + ": " + response.getStatus() + " " + response.getRegistrationId());
        }

        final CountDownLatch broadcast = new CountDownLatch(1);
        // Registered before registration starts, so the broadcast cannot be missed.
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                System.out.println("device-id broadcast: " + intent.getStringExtra(A3LMessagingServiceHelper.REGISTRATION_ID_EXTRA));
                broadcast.countDown();
            }
        }, new IntentFilter(A3LMessagingServiceHelper.DEVICE_ID_ACTION), Context.RECEIVER_NOT_EXPORTED);
        // With no callback, the ADM id is expected to arrive as a DEVICE_ID_ACTION broadcast. It
        // is the id stored by the ADM registration above.
        deviceRegistrar.startDeviceRegistration(activity, null, "ADM_PLATFORM");
        Await.latch(broadcast);

        final ADMTopicSubscriber admTopicSubscriber = new ADMTopicSubscriber();
        print("ADM subscribeToTopic news", Await.task(admTopicSubscriber.subscribeToTopic(activity, "news")));
        print("ADM unsubscribeFromTopic news", Await.task(admTopicSubscriber.unsubscribeFromTopic(activity, "news")));
        final FCMTopicSubscriber fcmTopicSubscriber = new FCMTopicSubscriber();
        // This subscriber takes no Context, and its tasks come back complete, so they are printed
        // directly.
        print("FCM subscribeToTopic news", fcmTopicSubscriber.subscribeToTopic("news"));
        print("FCM unsubscribeFromTopic news", fcmTopicSubscriber.unsubscribeFromTopic("news"));

        // The version tag that Play services' manifest adds to an app's manifest.
        final Bundle metaData = new Bundle();
        // Same meta-data setup as FCMJobsTest, so this line prints the result that test expects,
        // false.
        metaData.putInt("com.google.android.gms.version", GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        final FCMMessagingHelper fcmMessagingHelper = new FCMMessagingHelper();
        System.out.println("isFCMAvailable: " + fcmMessagingHelper.isFCMAvailable(activity));
        // Only the platform marker and the wrapped message are printed, so the message can be
        // empty.
        final Intent intent = fcmMessagingHelper.transformFCMMessageIntoIntent(new RemoteMessage(new Bundle()));
        System.out.println("transformFCMMessageIntoIntent: " + intent.getStringExtra("MESSAGE_PLATFORM_TYPE") + " " + intent.getParcelableExtra("ORIGINAL_FCM_REMOTE_MESSAGE"));
        // Only title and body are set. Every other getter of the resulting Notification gives null
        // or false.
        final Bundle fields = new Bundle();
        fields.putString("title", "Hello");
        fields.putString("body", "A message for this device");
        final Notification notification = FCMMessagingHelper.transformFCMNotificationToA3LNotification(new RemoteMessage.Notification(fields));
        System.out.println("transformFCMNotificationToA3LNotification: " + notification.getTitle() + " / " + notification.getBody());
    }

    /**
     * getResult is read only on success, because Task.getResult throws on a failed task. For
     * example, a completed FCM subscribe prints "success null", since its result is null.
     */
    private static void print(final String call, final Task task) {
        System.out.println(call + ": " + (task.isSuccessful() ? "success " + task.getResult() : "failure " + task.getException()));
    }
}
