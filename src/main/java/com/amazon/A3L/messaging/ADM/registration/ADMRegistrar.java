/*
 * Gets an Amazon Device Messaging registration id, reusing the id ADM already holds or else
 * starting registration and blocking until an event receiver reports a token or an error. getToken
 * runs that blocking lookup on a one-shot worker thread and hands back a Task. registerDevice runs
 * it on the calling thread, then passes the outcome to a callback or, when there is none,
 * broadcasts it.
 */
package com.amazon.A3L.messaging.ADM.registration;

import android.content.Context;

import com.amazon.A3L.messaging.ADM.ADMMessagingHelper;
import com.amazon.A3L.messaging.ADM.EventReceiver;
import com.amazon.A3L.messaging.exception.RegistrationException;
import com.amazon.A3L.messaging.registration.DeviceRegistrar;
import com.amazon.A3L.messaging.registration.OnInitCallback;
import com.amazon.A3L.messaging.util.A3LMessagingServiceHelper;
import com.amazon.device.messaging.ADM;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ADMRegistrar {
    private ADMMessagingHelper admMessagingHelper = new ADMMessagingHelper();

    /**
     * Blocks the current thread from startRegister until the receiver signals. The receiver is
     * fetched before startRegister so that an early reply still has a listener.
     */
    private String createRegistrationId(final Context context, final ADM adm) {
        final EventReceiver eventReceiver = admMessagingHelper.getRegisteredEventReceiver(context);
        adm.startRegister();
        try {
            eventReceiver.awaitAction();
        } catch (InterruptedException interruptedException) {
            // Restores the interrupt flag so code further up still sees the interruption, then
            // reports it as a RegistrationException, which needs no throws clause here.
            Thread.currentThread().interrupt();
            throw new RegistrationException("ADM registration interrupted");
        } finally {
            // Runs on every path, including interruption, so the receiver never stays registered
            // after this call.
            context.unregisterReceiver(eventReceiver);
        }

        // An error wins over a token: if the receiver holds both, only the error is reported.
        if (eventReceiver.getError() != null) {
            throw new RegistrationException(eventReceiver.getError());
        }
        // A wake-up that carries neither an error nor a token is reported as a time-out.
        if (eventReceiver.getRegistrationToken() == null) {
            throw new RegistrationException("Registration time out");
        }
        return eventReceiver.getRegistrationToken();
    }

    /**
     * Blocks only when ADM holds no id yet; a stored id is returned at once.
     */
    private String getRegistrationId(final Context context) {
        final ADM adm = admMessagingHelper.getADMInstance(context);
        String registrationId = adm.getRegistrationId();
        if (registrationId == null) {
            registrationId = createRegistrationId(context, adm);
        }
        return registrationId;
    }

    /**
     * shutdown in finally lets the one queued job finish while taking no new work, so the thread
     * ends after the job.
     */
    public Task getToken(final Context context) {
        final TaskCompletionSource completionSource = new TaskCompletionSource();
        final ExecutorService executorService = Executors.newSingleThreadExecutor();
        try {
            executorService.execute(() -> {
                try {
                    completionSource.setResult(getRegistrationId(context));
                } catch (RegistrationException e) {
                    completionSource.setException(e);
                }
            });
            return completionSource.getTask();
        } finally {
            executorService.shutdown();
        }
    }

    /**
     * Runs synchronously and may block; DeviceRegistrar calls it on its own thread.
     */
    public void registerDevice(Context context, OnInitCallback onInitCallback) {
        DeviceRegistrar deviceRegistrar = new DeviceRegistrar();
        String registrationId = null;
        RegistrationException registrationException = null;
        String errorMessage = null;
        try {
            registrationId = getRegistrationId(context);
        } catch (RegistrationException e) {
            errorMessage = e.getMessage();
            registrationException = e;
        }
        // Without a callback the id is broadcast even on failure, in which case it is null; with a
        // callback a caught error yields "FAIL" plus its message.
        if (onInitCallback == null) {
            context.sendBroadcast(A3LMessagingServiceHelper.getDeviceIdIntent(context, registrationId));
        } else {
            deviceRegistrar.sendCallBackResponse(onInitCallback, registrationException == null ? "SUCCESS" : "FAIL", errorMessage, registrationException, registrationId);
        }
    }
}
