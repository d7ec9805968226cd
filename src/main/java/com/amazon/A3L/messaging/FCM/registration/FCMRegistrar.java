/*
 * Gets the FCM token from FirebaseMessaging, either as the raw Task or by reporting the outcome to
 * an init callback. registerDevice returns at once, and the callback runs later from the Task's
 * completion listener.
 */
package com.amazon.A3L.messaging.FCM.registration;

import android.util.Log;

import com.amazon.A3L.messaging.exception.RegistrationException;
import com.amazon.A3L.messaging.registration.DeviceRegistrar;
import com.amazon.A3L.messaging.registration.OnInitCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class FCMRegistrar {
    private static final String TAG = "FCMMessagingHelper";

    /**
     * Returns Firebase's Task unchanged, so its result is the token string.
     */
    public Task getToken() {
        return FirebaseMessaging.getInstance().getToken();
    }

    /**
     * Doesn't block: the listener added below reports to onInitCallback when the token Task
     * completes.
     */
    public void registerDevice(OnInitCallback onInitCallback) {
        final Task tokenTask = FirebaseMessaging.getInstance().getToken();

        tokenTask.addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                DeviceRegistrar deviceRegistrar = new DeviceRegistrar();
                if (!task.isSuccessful()) {
                    Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                    String errorMessage;
                    Exception registrationException;
                    // A failed Task with no exception still produces a RegistrationException, so
                    // the callback always receives a non-null exception on "FAIL".
                    if (task.getException() != null) {
                        errorMessage = task.getException().getMessage();
                        registrationException = task.getException();
                    } else {
                        errorMessage = "Unknown error occurred";
                        registrationException = new RegistrationException(errorMessage);
                    }
                    deviceRegistrar.sendCallBackResponse(onInitCallback, "FAIL", errorMessage, registrationException, null);
                    return;
                }
                // tokenTask and task are the same object here, and the task succeeded, so
                // getResult returns the token.
                String token = (String) tokenTask.getResult();
                deviceRegistrar.sendCallBackResponse(onInitCallback, "SUCCESS", null, null, token);
            }
        });

    }
}
