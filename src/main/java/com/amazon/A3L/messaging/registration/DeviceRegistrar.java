/*
 * Routes token requests and device registration to the ADM or FCM registrar, based on the platform
 * string the caller gives. getToken returns a Task. An unknown platform produces a Task that has
 * already failed. startDeviceRegistration runs registration on a new thread, and both registrars
 * report back through sendCallBackResponse.
 */
package com.amazon.A3L.messaging.registration;

import android.content.Context;

import com.amazon.A3L.messaging.ADM.registration.ADMRegistrar;
import com.amazon.A3L.messaging.FCM.registration.FCMRegistrar;
import com.amazon.A3L.messaging.exception.PlatformNotSupportedException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class DeviceRegistrar {

    private final String TAG = "DeviceRegistrar";

    /**
     * Returns a Task that has already failed with PlatformNotSupportedException, so callers handle
     * every platform through the same Task interface.
     */
    private Task getPlatformNotFoundExceptionTask() {
        final TaskCompletionSource completionSource = new TaskCompletionSource();
        completionSource.setException(new PlatformNotSupportedException("None of the valid platforms available."));
        return completionSource.getTask();
    }

    /**
     * The string constants are called on equals, so a null platform matches neither branch and
     * gets the failed Task.
     */
    public Task getToken(final Context context, final String currentPlatform) {

        if ("ADM_PLATFORM".equals(currentPlatform)) {
            return new ADMRegistrar().getToken(context);

        } else if ("FCM_PLATFORM".equals(currentPlatform)) {
            return new FCMRegistrar().getToken();
        }

        return getPlatformNotFoundExceptionTask();
    }


    /**
     * A null callback drops the response without any error.
     */
    public void sendCallBackResponse(OnInitCallback onInitCallback, String status, String errorMessage, Exception exception, String registrationId) {
        if (onInitCallback != null) {
            onInitCallback.onReady(new InitCallbackResponse(status, errorMessage, exception, registrationId));
        }
    }


    /**
     * A fresh thread keeps ADM's blocking registration off the caller's thread. If the platform is
     * neither one, the thread ends and no callback is sent.
     */
    public void startDeviceRegistration(final Context context, final OnInitCallback onInitCallback, final String currentPlatform) {
        Thread registrationThread = new Thread() {
            public void run() {
                if ("ADM_PLATFORM".equals(currentPlatform)) {
                    ADMRegistrar admRegistrar = new ADMRegistrar();
                    admRegistrar.registerDevice(context, onInitCallback);
                } else if ("FCM_PLATFORM".equals(currentPlatform)) {
                    FCMRegistrar fcmRegistrar = new FCMRegistrar();
                    fcmRegistrar.registerDevice(onInitCallback);
                }
            }
        };
        registrationThread.start();
    }
}
