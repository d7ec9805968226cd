package com.amazon.A3L.messaging;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.amazon.A3L.messaging.registration.DeviceRegistrar;
import com.amazon.A3L.messaging.registration.InitCallbackResponse;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * ADM replies and Task listeners are delivered on the main looper, so a waiting test thread keeps
 * idling it.
 */
final class Await {

    static void latch(final CountDownLatch latch) throws InterruptedException {
        while (!latch.await(10, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Task task(final Task task) throws InterruptedException {
        final CountDownLatch completed = new CountDownLatch(1);
        task.addOnCompleteListener(done -> completed.countDown());
        latch(completed);
        return task;
    }

    /**
     * Starts a registration with a callback and gives what the callback was handed.
     */
    static InitCallbackResponse registration(final Context context, final String platform) throws InterruptedException {
        final CountDownLatch ready = new CountDownLatch(1);
        final AtomicReference<InitCallbackResponse> response = new AtomicReference<>();
        new DeviceRegistrar().startDeviceRegistration(context, initCallbackResponse -> {
            response.set(initCallbackResponse);
            ready.countDown();
        }, platform);
        latch(ready);
        return response.get();
    }
}
