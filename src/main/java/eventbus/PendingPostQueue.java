/*
 * A first-in, first-out queue of posts linked through each node's next field. Every method
 * synchronizes on the queue, and enqueue wakes any thread waiting in the timed poll.
 */
package eventbus;

/**
 *
 * 队列结构的实现，以执行发送事件订阅的存储.
 */
final class PendingPostQueue {
    private PendingPost head;
    private PendingPost tail;

    synchronized void enqueue(PendingPost pendingPost) {
        if (pendingPost == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (tail != null) {
            tail.next = pendingPost;
            tail = pendingPost;
        } else if (head == null) {
            tail = head = pendingPost;
        } else {
            // A head with no tail means the links are inconsistent, so enqueueing refuses to
            // continue.
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();
    }

    synchronized PendingPost poll() {
        PendingPost pendingPost = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                tail = null;
            }
        }
        return pendingPost;
    }

    synchronized PendingPost poll(int maxMillisToWait) throws InterruptedException {
        if (head == null) {
            // Waits once. If the queue is still empty after a timeout or wakeup, poll() returns
            // null.
            wait(maxMillisToWait);
        }
        return poll();
    }

}
