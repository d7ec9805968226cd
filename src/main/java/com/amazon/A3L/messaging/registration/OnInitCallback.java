package com.amazon.A3L.messaging.registration;

/**
 * Told once when a device registration started by DeviceRegistrar ends.
 */
public interface OnInitCallback {
    void onReady(InitCallbackResponse initCallbackResponse);
}
