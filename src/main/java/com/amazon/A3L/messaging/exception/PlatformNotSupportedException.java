/*
 * Unchecked; FCMJobsTest expects it for a platform of GCM_PLATFORM or null.
 */
package com.amazon.A3L.messaging.exception;

public class PlatformNotSupportedException extends RuntimeException {

    public PlatformNotSupportedException(final String message) {
        super(message);
    }
}
