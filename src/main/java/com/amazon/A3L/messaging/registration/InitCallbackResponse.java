/*
 * An immutable record of one registration outcome. The tests expect two shapes: status "SUCCESS"
 * with a registration id and a null error message, or status "FAIL" with a RegistrationException
 * and a null registration id.
 */
package com.amazon.A3L.messaging.registration;

/**
 * The outcome of a device registration, as DeviceRegistrar hands it to an OnInitCallback.
 */
public class InitCallbackResponse {
    private final String status;
    private final String errorMessage;
    private final Exception exception;
    private final String registrationId;

    public InitCallbackResponse(final String status, final String errorMessage, final Exception exception, final String registrationId) {
        this.status = status;
        this.errorMessage = errorMessage;
        this.exception = exception;
        this.registrationId = registrationId;
    }

    public String getStatus() {
        return status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Exception getException() {
        return exception;
    }

    public String getRegistrationId() {
        return registrationId;
    }
}
