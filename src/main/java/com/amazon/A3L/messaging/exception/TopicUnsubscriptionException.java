/*
 * Unchecked; an unsubscribe task fails with it, for example for a topic that was never subscribed.
 */
package com.amazon.A3L.messaging.exception;

public class TopicUnsubscriptionException extends RuntimeException {

    public TopicUnsubscriptionException(final String message) {
        super(message);
    }
}
