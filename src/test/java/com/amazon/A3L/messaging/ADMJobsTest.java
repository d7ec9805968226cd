/*
 * Robolectric tests of the ADM side: fetching a token, registering with and without a callback, a
 * failed registration, and topic subscribe and unsubscribe. Replies from the ADM class under stubs
 * arrive as broadcasts on the main looper, so every wait goes through Await, which keeps idling
 * that looper. The ADM class keeps the registration id and the topic set in the context's
 * SharedPreferences. That stored state is what the id-reuse and never-subscribed cases depend on.
 */
package com.amazon.A3L.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.amazon.A3L.messaging.ADM.registration.ADMRegistrar;
import com.amazon.A3L.messaging.ADM.topicsubscription.ADMTopicSubscriber;
import com.amazon.A3L.messaging.exception.RegistrationException;
import com.amazon.A3L.messaging.exception.TopicSubscriptionException;
import com.amazon.A3L.messaging.exception.TopicUnsubscriptionException;
import com.amazon.A3L.messaging.registration.DeviceRegistrar;
import com.amazon.A3L.messaging.registration.InitCallbackResponse;
import com.amazon.A3L.messaging.util.A3LMessagingServiceHelper;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ADMJobsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final DeviceRegistrar deviceRegistrar = new DeviceRegistrar();

    @Test
    public void getTokenRegistersOnceThenReusesTheStoredId() throws Exception {
        // The first call is expected to register and resolve to a non-null id.
        final Task first = Await.task(deviceRegistrar.getToken(context, "ADM_PLATFORM"));
        assertTrue(first.isSuccessful());
        assertNotNull(first.getResult());

        final Task second = Await.task(deviceRegistrar.getToken(context, "ADM_PLATFORM"));
        // ADM.startRegister picks a fresh random UUID each time it runs. Equal results therefore
        // mean the second call reused the stored id instead of registering again.
        assertEquals(first.getResult(), second.getResult());
    }

    @Test
    public void registrationReportsTheIdToTheCallbackOrElseBroadcastsIt() throws Exception {
        // With a callback, the outcome is expected to reach the callback as SUCCESS.
        final InitCallbackResponse response = Await.registration(context, "ADM_PLATFORM");
        assertEquals("SUCCESS", response.getStatus());
        assertNull(response.getErrorMessage());
        final String registrationId = response.getRegistrationId();
        assertNotNull(registrationId);

        final CountDownLatch broadcast = new CountDownLatch(1);
        final AtomicReference<String> broadcastId = new AtomicReference<>();
        // The receiver is registered before registration starts, so the broadcast cannot go out
        // before anyone listens.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(final Context receiverContext, final Intent intent) {
                broadcastId.set(intent.getStringExtra(A3LMessagingServiceHelper.REGISTRATION_ID_EXTRA));
                broadcast.countDown();
            }
        }, new IntentFilter(A3LMessagingServiceHelper.DEVICE_ID_ACTION), Context.RECEIVER_NOT_EXPORTED);
        // A null callback is expected to turn the result into a DEVICE_ID_ACTION broadcast. It
        // carries the same id, because the id stored by the earlier registration is still there.
        deviceRegistrar.startDeviceRegistration(context, null, "ADM_PLATFORM");
        Await.latch(broadcast);
        assertEquals(registrationId, broadcastId.get());
    }

    @Test
    public void aFailedRegistrationReachesTheCallbackAsFail() throws Exception {
        final AtomicReference<InitCallbackResponse> response = new AtomicReference<>();
        // Runs on its own thread because registerDevice blocks until ADM replies or the wait ends.
        final Thread registration = new Thread(() -> new ADMRegistrar().registerDevice(context, response::set));
        registration.start();
        // ADM's reply stays queued on the idle main looper, so the registration waits until interrupted.
        while (registration.isAlive() && registration.getState() != Thread.State.TIMED_WAITING) {
            // Polls every 10 ms until the thread sits in a timed wait, so the interrupt lands
            // during the wait rather than before it begins.
            Thread.sleep(10);
        }
        registration.interrupt();
        registration.join();
        // The callback is expected to have run by the time join returns.
        assertEquals("FAIL", response.get().getStatus());
        assertTrue(response.get().getException() instanceof RegistrationException);
        assertNull(response.get().getRegistrationId());
    }

    @Test
    public void topicRequestsSucceedOnConfirmationAndFailOnDeviceErrors() throws Exception {
        final ADMTopicSubscriber subscriber = new ADMTopicSubscriber();
        // ADM adds "news" to its stored set and confirms it with a topic extra. Unsubscribing then
        // removes it and confirms again.
        assertTrue(Await.task(subscriber.subscribeToTopic(context, "news")).isSuccessful());
        assertTrue(Await.task(subscriber.unsubscribeFromTopic(context, "news")).isSuccessful());

        // ADM answers an empty topic with an error extra instead of a topic, and the task is
        // expected to fail with TopicSubscriptionException.
        final Task emptyTopic = Await.task(subscriber.subscribeToTopic(context, ""));
        assertFalse(emptyTopic.isSuccessful());
        assertTrue(emptyTopic.getException() instanceof TopicSubscriptionException);

        // "news" was removed just above, so ADM finds nothing to remove and replies with an error.
        final Task neverSubscribed = Await.task(subscriber.unsubscribeFromTopic(context, "news"));
        assertFalse(neverSubscribed.isSuccessful());
        assertTrue(neverSubscribed.getException() instanceof TopicUnsubscriptionException);

        // Every receiver registered for these replies is expected to be unregistered again, which
        // ADMMessagingHelper leaves to its caller.
        assertTrue(shadowOf(context).getRegisteredReceivers().isEmpty());
    }
}
