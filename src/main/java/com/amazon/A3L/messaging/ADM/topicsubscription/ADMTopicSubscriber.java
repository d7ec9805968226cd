/*
 * Subscribes to or unsubscribes from ADM topics and returns a Task that completes on a worker
 * thread. Each request follows the same steps as ADM registration: get a registered event
 * receiver, send the request, block until the receiver signals, unregister it, then turn an error
 * or a missing topic into an exception. getTask wraps either blocking step, so the public methods
 * return at once.
 */
package com.amazon.A3L.messaging.ADM.topicsubscription;

import android.content.Context;

import com.amazon.A3L.messaging.ADM.ADMMessagingHelper;
import com.amazon.A3L.messaging.ADM.EventReceiver;
import com.amazon.A3L.messaging.exception.TopicSubscriptionException;
import com.amazon.A3L.messaging.exception.TopicUnsubscriptionException;
import com.amazon.device.messaging.ADM;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ADMTopicSubscriber {
    private final ADMMessagingHelper admMessagingHelper = new ADMMessagingHelper();
    private static final String TAG = "ADMTopicSubscriber";

    /**
     * Any Exception from the runnable fails the Task, and normal completion sets a null result.
     * The executor is shut down after the single job is queued, so its thread exits once the job
     * ends.
     */
    private Task getTask(final Runnable runnable) {
        final TaskCompletionSource completionSource = new TaskCompletionSource();
        final ExecutorService executorService = Executors.newSingleThreadExecutor();
        try {
            executorService.execute(() -> {
                try {
                    runnable.run();
                    completionSource.setResult(null);
                } catch (Exception e) {
                    completionSource.setException(e);
                }
            });
            return completionSource.getTask();
        } finally {
            executorService.shutdown();
        }
    }

    private void subscribe(final Context context, final String topicName) {
        final ADM adm = admMessagingHelper.getADMInstance(context);
        // Fetched before the request is sent, so a fast reply is not missed.
        final EventReceiver eventReceiver = admMessagingHelper.getRegisteredEventReceiver(context);
        adm.subscribeToTopic(topicName);
        try {
            eventReceiver.awaitAction();
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set before turning the interruption into a
            // TopicSubscriptionException.
            Thread.currentThread().interrupt();
            throw new TopicSubscriptionException("ADM Topic subscription interrupted");
        } finally {
            context.unregisterReceiver(eventReceiver);
        }

        // An error takes precedence over a reported topic.
        if (eventReceiver.getError() != null) {
            throw new TopicSubscriptionException(eventReceiver.getError());
        }
        // Success means only that some topic came back; it is not compared with topicName.
        if (eventReceiver.getTopic() == null) {
            throw new TopicSubscriptionException("Topic Subscription time out");
        }
    }

    private void unsubscribe(final Context context, final String topicName) {
        final ADM adm = admMessagingHelper.getADMInstance(context);
        // Same ordering as subscribe: the receiver exists before the request is sent.
        final EventReceiver eventReceiver = admMessagingHelper.getRegisteredEventReceiver(context);
        adm.unsubscribeFromTopic(topicName);
        try {
            eventReceiver.awaitAction();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new TopicUnsubscriptionException("ADM Topic unsubscription interrupted");
        } finally {
            context.unregisterReceiver(eventReceiver);
        }

        // As in subscribe, an error wins, and a null topic counts as a time-out.
        if (eventReceiver.getError() != null) {
            throw new TopicUnsubscriptionException(eventReceiver.getError());
        }
        if (eventReceiver.getTopic() == null) {
            throw new TopicUnsubscriptionException("Topic Unsubscription time out");
        }
    }

    /**
     * Returns before the subscription finishes; listeners on the Task see a null result or the
     * thrown exception.
     */
    public Task subscribeToTopic(final Context context, final String topicName) {
        return getTask(() -> subscribe(context, topicName));
    }

    public Task unsubscribeFromTopic(final Context context, final String topicName) {
        return getTask(() -> unsubscribe(context, topicName));
    }

}
