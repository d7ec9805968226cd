/*
 * Unchecked; a subscribe task fails with it, for example for an empty topic.
 */
package com.amazon.A3L.messaging.exception;

public class TopicSubscriptionException extends RuntimeException {

    public TopicSubscriptionException(final String message) {
        super(message);
    }
}
