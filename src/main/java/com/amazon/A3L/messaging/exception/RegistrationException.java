/*
 * Unchecked; ADMJobsTest expects it inside a FAIL response after an interrupted registration.
 */
package com.amazon.A3L.messaging.exception;

public class RegistrationException extends RuntimeException {

    public RegistrationException(final String message) {
        super(message);
    }
}
