/*
 * Wraps an event and its subscription as a queue node linked through next. obtain reuses a pooled
 * node when one exists, and recycle clears a node and returns it to the pool.
 */
package eventbus;

import java.util.ArrayList;
import java.util.List;

/**
 * 维护待发送消息对象的复用池.
 * 实现待发送的消息事件与发送对象的包装.
 */
final class PendingPost {
    private final static List<PendingPost> pool = new ArrayList<PendingPost>();
    Object event;
    Subscription subscription;
    PendingPost next;

    private PendingPost(Object event, Subscription subscription) {
        this.event = event;
        this.subscription = subscription;
    }

    static PendingPost obtain(Subscription subscription, Object event) {
        synchronized (pool) {
            int size = pool.size();
            if (size > 0) {
                // Takes from the end of the list, so removal shifts no elements.
                PendingPost pendingPost = pool.remove(size - 1);
                pendingPost.event = event;
                pendingPost.subscription = subscription;
                pendingPost.next = null;
                return pendingPost;
            }
        }
        return new PendingPost(event, subscription);
    }

    static void recycle(PendingPost pendingPost) {
        // References are cleared so pooled nodes do not keep events or subscribers reachable.
        pendingPost.event = null;
        pendingPost.subscription = null;
        pendingPost.next = null;
        synchronized (pool) {
            // 复用池最多保留1W个对象
            if (pool.size() < 10000) {
                // Beyond 10000 pooled nodes, further recycled ones are simply dropped.
                pool.add(pendingPost);
            }
        }
    }

}
