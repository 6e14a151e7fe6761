/*
 * Delivers events on the thread of the given Looper. One message drains the queue, but once
 * maxMillisInLoop is used up it sends itself a fresh message and returns, so other messages on
 * that looper get to run.
 */
package eventbus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.caldario.eventbus.EventBusException;

/**
 * Posts events on the thread of the given Looper.
 *
 */
final class HandlerPoster extends Handler {

    private final PendingPostQueue queue;
    private final int maxMillisInLoop;
    private final EventBus eventBus;

    private boolean handlerActive;

    HandlerPoster(EventBus eventBus, Looper looper, int maxMillisInLoop) {
        super(looper);
        this.eventBus = eventBus;
        this.maxMillisInLoop = maxMillisInLoop;
        queue = new PendingPostQueue();
    }

    void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!handlerActive) {
                handlerActive = true;
                // A message is sent only when no drain is active. Without the flag, every enqueue
                // would post its own message.
                if (!sendMessage(obtainMessage())) {
                    throw new EventBusException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        boolean rescheduled = false;
        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                PendingPost pendingPost = queue.poll();
                if (pendingPost == null) {
                    synchronized (this) {
                        // Check again, this time in synchronized
                        pendingPost = queue.poll();
                        if (pendingPost == null) {
                            handlerActive = false;
                            return;
                        }
                    }
                }
                eventBus.invokeSubscriber(pendingPost);
                long timeInMethod = SystemClock.uptimeMillis() - started;
                // With maxMillisInLoop 10, a loop that reaches 12 ms after a subscriber call sends
                // a new message and returns, leaving the rest queued.
                if (timeInMethod >= maxMillisInLoop) {
                    if (!sendMessage(obtainMessage())) {
                        throw new EventBusException("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // Stays true when rescheduled, so enqueue does not send a second message while one is
            // pending.
            handlerActive = rescheduled;
        }
    }

}
